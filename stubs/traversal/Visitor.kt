// Stands in for library internals: a tree node and a visitor that receives each node's value.
package traversal

interface Node

interface Visitor {
    fun visit(node: Node, value: Int)
}
