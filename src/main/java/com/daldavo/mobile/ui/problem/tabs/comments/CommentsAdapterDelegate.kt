/*
 * An interface with no members, handed to every comment view holder.
 */
package com.daldavo.mobile.ui.problem.tabs.comments

interface CommentsAdapterDelegate
