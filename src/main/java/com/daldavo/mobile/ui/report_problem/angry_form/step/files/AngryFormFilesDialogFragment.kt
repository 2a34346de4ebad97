package com.daldavo.mobile.ui.report_problem.angry_form.step.files

/**
 * Length caps for the prefix and suffix of temporary file names.
 */
private const val MAX_TEMP_FILE_PREFIX_LENGTH: Int = 180
private const val MAX_TEMP_FILE_SUFFIX_LENGTH: Int = 30
