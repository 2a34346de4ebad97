/*
 * Callback through which the option list reports a tapped option's value and label.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.select.adapter

interface AngryFormSelectAdapterDelegate {
    fun optionSelected(value: String, label: String)
}
