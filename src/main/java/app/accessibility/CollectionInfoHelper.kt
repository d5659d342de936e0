/*
 * Derives accessibility collection metadata for Compose semantics nodes. A node counts as a
 * collection when its config holds CollectionInfo or SelectableGroup. For a selectable group,
 * populateCollectionInfo and populateCollectionItemInfo both gather the children that carry a
 * Selected property and pass them to isLinearlyArranged to choose a single row or a single column.
 * Because parent and child run the same filter and the same orientation test over the same child
 * order, each item's index fits the row or column count reported on its parent. Nodes that already
 * declare CollectionInfo or CollectionItemInfo first get zeroed values instead.
 */
package app.accessibility

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import kotlin.math.abs

object CollectionInfoHelper {

    // Returns true when the nodes lie side by side (horizontally) rather than stacked vertically
    fun isLinearlyArranged(
        selectable: List<SemanticsNode>
    ): Boolean {
        // Zero or one node has no neighbour to measure against, so it is reported as horizontal.
        if (selectable.size < 2) {
            return true
        }

        // Distances between the centers of neighbouring nodes
        val relativeDistances: List<Offset> =
            if (selectable.size == 0 || selectable.size == 1) {
                emptyList()
            } else {
                val distances = mutableListOf<Offset>()
                var previous = selectable[0]
                // Each neighbouring pair in list order adds one absolute center gap; for example,
                // centers (10,50), (60,52) and (110,49) give gaps (50,2) and (50,3).
                for (index in 1..selectable.lastIndex) {
                    val next = selectable[index]
                    distances.add(
                        Offset(
                            abs(previous.boundsInRoot.center.x - next.boundsInRoot.center.x),
                            abs(previous.boundsInRoot.center.y - next.boundsInRoot.center.y)
                        )
                    )
                    previous = next
                }
                distances
            }

        // Sum the distances; the larger component gives the direction of the layout.
        val reduce = if (relativeDistances.size == 1) {
            relativeDistances.first()
        } else {
            // The early return guarantees at least one gap, so reduce never sees an empty list;
            // the example sums to (100,5).
            relativeDistances.reduce { a, b -> a.plus(b) }
        }
        // Horizontal wins only when the summed x gap is strictly larger, so (100,5) is a row,
        // while equal sums, as in a diagonal, count as vertical.
        return reduce.y < reduce.x
    }

    //Whether this node can be considered as a collection
    fun isCollection(node: SemanticsNode): Boolean {

        if (node.config.getOrNull(SemanticsProperties.CollectionInfo) != null) {
            //is a collection
            return true
        }

        if (node.config.getOrNull(SemanticsProperties.SelectableGroup) != null) {
            //is a collection

            return true
        }


        //Not Satisfying any of the above conditions, not a collection

        return false
    }

    /**
     * Declared CollectionInfo gets zero rows and columns; a selectable group gets a one-row or
     * one-column grid sized by its Selected children; any other node is left untouched.
     */
    fun populateCollectionInfo(
        node:SemanticsNode,accessibilityNodeInfoCompat: AccessibilityNodeInfoCompat

    ){


        //The node already carries collection info
        if (node.config.getOrNull(SemanticsProperties.CollectionInfo)!=null){

            // The declared values are not read; both counts are set to zero.
            accessibilityNodeInfoCompat.setCollectionInfo(
                AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                    0,
                    0,
                    false,
                    0
                )
            )


            return //exit
        }


        val collection = mutableListOf<SemanticsNode>()


        //if it is a selectable group, collect its selectable children
        if (node.config.getOrNull(SemanticsProperties.SelectableGroup)!=null){

            val childrenList:List<SemanticsNode> = node.children


            for (child:SemanticsNode in childrenList){
                // Only the presence of Selected is checked, so selected and unselected items both
                // count, while children without it are skipped.
                if (child.config.contains(SemanticsProperties.Selected)){
                    collection.add(child)
                }
            }
        }

        // Stays empty when the node is not a selectable group or has no Selected children, and
        // then no info is set.
        if (collection.isNotEmpty()){


            val orientation = isLinearlyArranged(collection)

            // Three side-by-side items give 1 row by 3 columns; three stacked items give 3 rows by
            // 1 column.
            val collectionInfoCompat =  AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                if (orientation) {
                    // Horizontal: a single row
                    1
                } else {
                    // Vertical: one row per item
                    collection.size
                },
                if (orientation) {
                    // Horizontal: one column per item
                    collection.size
                } else {
                    // Vertical: a single column
                    1
                },
                false,
                0
            )

            accessibilityNodeInfoCompat.setCollectionInfo(collectionInfoCompat)

        }


    }

    /**
     * Gives the node its row and column within its parent's selectable group, matching the grid
     * that populateCollectionInfo reports for that parent.
     */
    fun populateCollectionItemInfo(
        node: SemanticsNode,
        accessibilityNodeInfoCompat: AccessibilityNodeInfoCompat
    ) {

        //The node already carries collection item info
        if (node.config.getOrNull(SemanticsProperties.CollectionItemInfo)!=null){
            // There is no return after this, so if the parent is a selectable group, the zeroed
            // values below can be replaced.
            accessibilityNodeInfoCompat.setCollectionItemInfo(
                AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                    0,
                    0,
                    0,
                    0,
                    false,
                    node.config.getOrElse(SemanticsProperties.Selected, { false })
                )
            )
        }

        val nodeParent = node.parent ?: return //if there is no parent, then exit

        if (nodeParent.config.getOrNull(SemanticsProperties.SelectableGroup)!=null){

            val collectionInfo = nodeParent.config.getOrNull(SemanticsProperties.CollectionInfo)

            // Only children carrying Selected are items; the parent applies the same test, so
            // indices agree.
            if (!node.config.contains(SemanticsProperties.Selected)){
                return
            }

            //Index the node among the selectable children of its parent
            val collectionSelectable = mutableListOf<SemanticsNode>()

            val childrenList = nodeParent.children

            for (child:SemanticsNode in childrenList){
                if (child.config.contains(SemanticsProperties.Selected)){
                    collectionSelectable.add(child)

                }
            }



            if (collectionSelectable.isNotEmpty()){
                val orientation = isLinearlyArranged(collectionSelectable)

                // Nodes are matched by id; the second of three side-by-side items gets row 0,
                // column 1, while stacked it gets row 1, column 0, each with a span of 1.
                collectionSelectable.forEachIndexed { index, node2 ->
                    if (node2.id==node.id){

                        accessibilityNodeInfoCompat.setCollectionItemInfo(
                            AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
                                if (orientation) {
                                    // Horizontal
                                    0
                                } else {
                                    // Vertical
                                    index
                                },
                                1,
                                if (orientation) {
                                    // Horizontal
                                    index
                                } else {
                                    // Vertical
                                    0
                                },
                                1,
                                false,
                                node2.config.getOrElse(SemanticsProperties.Selected, { false })
                            )
                        )
                    }

                }


            }


        }



    }



}
