/*
 * The kinds of form block. Block parcels a value by its constant name.
 */
package com.daldavo.domain.models.problem.form

enum class BlockType {
    CheckBox,
    DescriptionFiles,
    JobData,
    Paragraph,
    PersonalDataExt,
    Radio,
    Location,
    IncidentPictures,
    Select,
    None
}
