/*
 * Groups the relative URL paths of the remote API by feature area as compile-time constants, so
 * they can be used inside the Retrofit method annotations of OnlineInspectionApi. A segment in
 * braces is a placeholder that a @Path argument of the same name fills at call time.
 */
package com.daldavo.data.networking

object Endpoints {

    object Region {
        const val REVERSE_GEOCODE = "reverse-geocode"
    }

    object Support {
        const val SUPPORT = "support"

        const val HOLIDAYS_DUMMY = "holidays-dummy"
    }

    object Info {
        const val ABOUT_US = "about-us"

        const val AGREEMENT = "agreement"

        const val CONSENT_PERSONAL_DATA = "consent-personal-data"

        const val POLICY_PERSONAL_DATA = "policy-personal-data"

        const val CHECK_VERSION = "check-version"

        const val RULES = "rules"
    }

    object File {
        const val FILE = "file"
    }

    object Questions {
        const val QUESTION = "question"

        const val QUESTION_FAQ = "question/faq/{questionId}"

        const val QUESTION_FAQ_VOTE = "question/faq/{questionId}/vote"

        const val QUESTION_CATEGORIES = "question/categories"

        /**
         * Holds no placeholder: getFaqs sends the category as a query parameter instead, e.g.
         * question/faq?categoryId=3&page=1&perPage=20.
         */
        const val QUESTION_CATEGORY_ID = "question/faq"

        const val QUESTION_QUESTION_ID = "question/{questionId}"

        const val QUESTION_SELF = "question/self"
    }

    object Statistic {
        const val STATISTIC = "statistic"
    }

    object Cases {
        const val CASE = "case"

        const val RUBRICS = "category/rubrics"

        const val FORM = "category/{categoryId}/form"

        const val CASE_ID = "case/{case_id}"

        const val CASE_ID_TIMELINE = "case/{case_id}/timeline"

        const val CASE_SELF = "case/self"

        const val CASE_ID_COMMENT = "case/{case_id}/comment"

        const val CASE_ID_RESOLVE = "case/{case_id}/resolve"

        const val CASE_ID_CLOSE = "case/{case_id}/close"
    }

    object Person {
        const val PERSON = "person"

        const val SESSION = "session"

        const val GOSUSLUGI = "gosuslugi"

        const val ESIA_AUTH = "esia-auth"
    }
}
