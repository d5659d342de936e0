/*
 * Gathers, in document order, every element in the subtree under root that the evaluator matches,
 * root included, using an iterative pre-order walk instead of recursion.
 */
package select;

import dom.Element;
import dom.Node;

public class Collector {

    public static Elements collect (Evaluator eval, Element root) {
        Elements elements = new Elements();
        Node node = root;
        int depth = 0;
        // depth-first walk over the subtree under root
        while (node != null) {
            if (node instanceof Element) {
                Element element = (Element) node;
                if (eval.matches(root, element))
                    elements.add(element);
            }
            if (node.childNodeSize() > 0) {
                node = node.childNode(0);
                depth++;
                continue;
            }
            // Climbs until a sibling exists; depth stops the climb at root, so the siblings of
            // root are never visited.
            while (node.nextSibling() == null && depth > 0) {
                node = node.parentNode;
                depth--;
            }
            if (node == root)
                break;
            node = node.nextSibling();
        }
        return elements;
    }

}
