/*
 * Singly linked list node holding a value and a next reference, read and written only through
 * static helpers. The owner passed to the constructor is not stored.
 */
package unnamed;

final class Node {
    private Object value;
    private Node next;

    private Node(Owner owner, byte unused) {
    }

    static Object getValue(Node node) {
        return node.value;
    }

    Node(Owner owner) {
        this(owner, (byte) 0);
    }

    static Object setValue(Node node, Object value) {
        return node.value = value;
    }

    static Node setNext(Node node, Node value) {
        return node.next = value;
    }

    static Node getNext(Node node) {
        return node.next;
    }
}
