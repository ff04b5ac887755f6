package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Animations by view state; the first tuple whose specs match the state runs. */
final class StateListAnimator {
    static final class Tuple {
        final int[] specs;
        final ValueAnimatorCompat animator;

        Tuple(int[] specs, ValueAnimatorCompat animator) {
            this.specs = specs;
            this.animator = animator;
        }
    }

    final List<Tuple> tuples = new ArrayList<Tuple>();
    Tuple lastMatch;
    ValueAnimatorCompat runningAnimator;

    void addState(int[] specs, ValueAnimatorCompat animator) {
        tuples.add(new Tuple(specs, animator));
    }
}
