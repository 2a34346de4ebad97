package com.daldavo.domain.models.questions

import java.util.Objects

sealed class QuestionsFeedItem {
    data class Category(val category: String): QuestionsFeedItem() {
        /**
         * Two items count as equal when their category strings match.
         */
        override fun equals(other: Any?): Boolean {
            if(other !is Category) return false
            return this.category == other.category
        }

        // Hash is based on the same field that equals compares
        override fun hashCode(): Int {
            return category.hashCode()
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

        // Hash is based on the same fields that equals compares
        override fun hashCode(): Int {
            return Objects.hash(question.id, question.rating, question.status)
        }
    }
}
