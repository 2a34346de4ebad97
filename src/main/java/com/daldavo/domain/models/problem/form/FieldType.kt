/*
 * Enumerates form field input kinds; Field parcels one by its enum name.
 */
package com.daldavo.domain.models.problem.form

enum class FieldType {
    Simple,
    Radio,
    Files,
    CheckBox,
    Select,
    Coordinates,
    None
}
