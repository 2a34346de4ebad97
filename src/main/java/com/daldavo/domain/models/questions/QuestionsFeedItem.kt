package com.daldavo.domain.models.questions

sealed class QuestionsFeedItem {
    data class Category(val category: String): QuestionsFeedItem() {
        /**
         * Two items count as equal when their category strings match.
         */
        override fun equals(other: Any?): Boolean {
            if(other !is Category) return false
            return this.category == other.category
        }

        // Uses the base class hash instead of the generated one
        override fun hashCode(): Int {
            return super.hashCode()
        }
    }
    data class Question(val question: com.daldavo.domain.models.questions.Question): QuestionsFeedItem() {
        /**
         * Only id, rating and status are compared, so items that differ only in title or other
         * fields count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if(other !is Question) return false
            return this.question.id == other.question.id &&
                    this.question.rating == other.question.rating &&
                    this.question.status == other.question.status
        }

        // Uses the base class hash instead of the generated one
        override fun hashCode(): Int {
            return super.hashCode()
        }
    }
}
