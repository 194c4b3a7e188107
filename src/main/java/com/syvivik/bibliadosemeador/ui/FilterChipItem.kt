/*
 * Renders one filter chip in a lazy list for the type string at the given index, showing its
 * emoji, an optional count and its display name. The chip is selected only when the view model's
 * selected type equals this type and the base-text-only filter is off. Tapping a selected chip
 * clears the type. Tapping any other chip first turns that filter off and then selects its type,
 * so the two filters never stay active together.
 */
package com.syvivik.bibliadosemeador.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.syvivik.bibliadosemeador.PreacherResourceType

class FilterChipItem(
    val data: List<String>,
    val viewModel: PreacherResourceViewModel,
    val selectedType: State<String?>,
    val filterByBaseTextOnly: MutableState<Boolean>,
    val typeCounts: State<Map<String, Int>>
) {
    @Composable
    @Suppress("FunctionName", "FunctionNaming")
    operator fun invoke(scope: LazyItemScope, index: Int) {

        val type: String = data[index]

        // With filterByBaseTextOnly on, no chip shows as selected, even if selectedType still
        // holds this type.
        val isSelected = selectedType.value == type && !filterByBaseTextOnly.value
        // A type missing from typeCounts counts as 0, which hides the count in the label.
        val count: Int = typeCounts.value[type] ?: 0
        val iconEmoji = PreacherResourceType.getIconEmoji(type)
        val displayName = PreacherResourceType.getDisplayName(type)
        FilterChip(
            selected = isSelected,
            onClick = remember(viewModel, isSelected, type) {
                {
                    // isSelected is a remember key, so the lambda is rebuilt whenever selection
                    // changes and this branch never acts on a stale state.
                    if (isSelected) {
                        viewModel.setSelectedType(null)
                    } else {
                        filterByBaseTextOnly.value = false
                        viewModel.setSelectedType(type)
                    }
                }
            },
            label = {
                Text(buildString {
                    append(iconEmoji)
                    append(" ")
                    // A count of 3 yields "icon (3) name", while 0 yields "icon name".
                    if (count > 0) {
                        append("(")
                        append(count.toString())
                        append(") ")
                    }
                    append(displayName)
                })
            },
        )
    }
}
