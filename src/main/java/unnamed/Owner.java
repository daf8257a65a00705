/*
 * A FIFO queue built on a singly linked chain of Node objects, reached only through Node's static
 * accessors. enqueue links at tail and dequeue unlinks from head. size is counted separately from
 * the chain.
 */
package unnamed;

public final class Owner {

    private Node head = null;
    private Node tail = null;
    private int size;

    private boolean isEmpty() {
        if (head == null) {
            return true;
        }
        return false;
    }

    public final int getSize() {
        return size;
    }

    public final void enqueue(Object item) {
        Node node = new Node(this);
        Node.setValue(node, item);
        // On an empty queue the new node becomes both ends.
        if (isEmpty()) {
            head = node;
            tail = node;
        } else {
            Node.setNext(tail, node);
            tail = node;
        }
        size++;
    }

    public final Object dequeue() {
        // Dequeuing from an empty queue throws instead of returning null.
        if (isEmpty()) {
            throw new RuntimeException("Queue underflow");
        }
        Object item = Node.getValue(head);
        head = Node.getNext(head);
        size--;
        // Once the last node is removed, tail is cleared so the next enqueue sets both ends again.
        if (isEmpty()) {
            tail = null;
        }
        return item;
    }

    public final void clear() {
        head = null;
        tail = null;
        size = 0;
    }
}
