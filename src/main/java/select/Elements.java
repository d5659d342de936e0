/*
 * Holds a list of matched elements, with helpers that read the first matching attribute value, the
 * first element and the combined outer HTML.
 */
package select;

import java.util.ArrayList;
import java.util.List;

import dom.Element;
import strings.TextUtil;

public class Elements extends ArrayList<Element> {
    public Elements() {
        super();
    }

    public Elements(int initialCapacity) {
        super(initialCapacity);
    }

    public Elements(List<Element> elements) {
        super(elements);
    }

    @Override
    public Object clone() {
        // Clones each element as well as the list, unlike ArrayList's own clone.
        Elements clone = new Elements(size());
        for (Element e : this) {
            clone.add(e.clone());
        }
        return clone;
    }

    public String attributeValue(String attributeKey) {
        for (Element element : this) {
            if (element.hasAttr(attributeKey))
                return element.attr(attributeKey);
        }
        // Returns an empty string, not null, when no element has the attribute.
        return "";
    }

    public Element first() {
        return isEmpty() ? null : get(0);
    }

    @Override
    public String toString() {
        StringBuilder sb = TextUtil.borrowBuilder();
        for (Element element : this) {
            // A newline goes before an entry only once the earlier output is non-empty.
            if (sb.length() != 0)
                sb.append("\n");
            sb.append(element.outerHtml());
        }
        return TextUtil.releaseBuilder(sb);
    }
}
