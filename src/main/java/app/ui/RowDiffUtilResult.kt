/*
 * Pairs a DiffUtil result with the possibly null row lists it compared.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil

data class RowDiffUtilResult(val oldRows: List<ListItem>?, val newRows: List<ListItem>?, val result: DiffUtil.DiffResult)
