/*
 * States a problem can take; Problem parcels them by constant name.
 */
package com.daldavo.domain.models.problem

enum class ProblemStatus {
    Solved,
    Closed,
    InProgress,
    TimeLeft,
    OnModeration,
    Answered,
    Rejected,
    FactsNotConfirmed
}
