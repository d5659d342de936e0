/*
 * Combines child evaluators into a conjunction or a disjunction. matches reads only the first
 * count entries, so each change to the evaluators list must be followed by updateCount, as the
 * constructors and Or.add do.
 */
package select;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import dom.Element;
import strings.TextUtil;

public abstract class CombiningEvaluator extends Evaluator {
    /**
     * Cached size of evaluators; direct edits to the public list stay invisible to matches until
     * updateCount runs.
     */
    public int count = 0;
    public final ArrayList<Evaluator> evaluators;

    public CombiningEvaluator() {
        super();
        evaluators = new ArrayList<>();
    }

    public void updateCount() {
        this.count = this.evaluators.size();
    }

    public final static class And extends CombiningEvaluator {
        public And(Collection<Evaluator> evaluators) {
            super();
            this.evaluators.addAll(evaluators);
            updateCount();
        }

        public And(Evaluator... evaluators) {
            this(Arrays.asList(evaluators));
        }

        @Override
        public boolean matches(Element root, Element element) {
            // Stops at the first failing evaluator, so an And with no evaluators matches every
            // element.
            for (int i = 0; i < this.count; i++) {
                Evaluator s = this.evaluators.get(i);
                if (!s.matches(root, element))
                    return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // Conjunctions are joined with a single space.
            return TextUtil.join(this.evaluators, " ");
        }
    }

    public final static class Or extends CombiningEvaluator {
        public Or() {
            super();
        }

        public Or(Evaluator... evaluators) {
            this();
            List<Evaluator> list = Arrays.asList(evaluators);
            // count is still 0 at this point, so the given evaluators are added directly as
            // separate alternatives.
            if (this.count > 1)
                this.evaluators.add(new And(list));
            else // 0 or 1
                this.evaluators.addAll(list);
            updateCount();
        }

        @Override
        public boolean matches(Element root, Element element) {
            // Returns on the first match, so an Or with no evaluators matches nothing.
            for (int i = 0; i < this.count; i++) {
                Evaluator s = this.evaluators.get(i);
                if (s.matches(root, element))
                    return true;
            }
            return false;
        }

        public void add(Evaluator evaluator) {
            this.evaluators.add(evaluator);
            updateCount();
        }

        @Override
        public String toString() {
            // Alternatives are joined with a comma and a space.
            return TextUtil.join(this.evaluators, ", ");
        }
    }
}
