/*
 * Kinds of static element; StaticElement parcels them by constant name.
 */
package com.daldavo.domain.models.problem.form

enum class StaticType {
    PublicityLabel,
    CustomLabel,
    MapPointer,
    WarningLabel,
    FieldsGroupLabel,
    None
}
