/*
 * Constraint widget for a guideline, placed against its parent by exactly one of a begin margin
 * (wa), an end margin (xa) or a fraction (va); the setters e, u and v keep these exclusive.
 * Orientation za picks which inherited anchor, v or w, serves as the single active anchor ya, and
 * both the constructor and w keep E and every D slot pointing at it. a(LinearSystem) adds the
 * chosen position to the LinearSystem, a(int) passes offsets between this widget's anchors and its
 * parent's, and c(LinearSystem) copies the value the system gives for ya into the widget.
 */
package unnamed;

import java.util.ArrayList;

public class Guideline extends ConstraintWidget {
    /**
     * Fraction of the parent size, or -1 when unset; for example, 0.25 against a FIXED parent with
     * H = 400 gives an offset of 100 in a(int).
     */
    public float va = -1.0F;
    public boolean Aa = false;
    /**
     * Begin-side offset, or -1 when unset; e and v reset it to -1 when another mode is chosen.
     */
    public int wa = -1;
    public int xa = -1;
    public ConstraintAnchor ya = w;
    /**
     * A value of 1 makes v the active anchor, and any other value makes w active.
     */
    public int za = 0;
    public int Ba = 0;

    public Rectangle Ca = new Rectangle();

    @Override
    public boolean b() {
        return true;
    }

    public int K() {
        return za;
    }

    public int Da = 8;

    public Guideline() {
        // E and every slot of D are reset to the one active anchor, so a lookup through either
        // returns ya.
        E.clear();
        E.add(ya);
        final int count = D.length;
        for (int i = 0; i < count; i++) {
            D[i] = ya;
        }
    }

    @Override
    public ConstraintAnchor a(ConstraintAnchor.Type anchorType) {
        // Returns ya only for the pair of sides that matches the orientation; with za = 0, LEFT
        // breaks out of the switch and throws AssertionError("LEFT"), while CENTER returns null.
        switch (anchorType) {
            case LEFT:
            case RIGHT: {
                if (za == 1) {
                    return ya;
                }
            }
            break;
            case TOP:
            case BOTTOM: {
                if (za == 0) {
                    return ya;
                }
            }
            break;
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case CENTER:
            case NONE: {
                return null;
            }
        }
        throw new AssertionError(anchorType.name());
    }

    @Override
    public ArrayList<ConstraintAnchor> c() {
        return E;
    }

    public void e(float percent) {
        // Values of -1 or below are ignored and leave the current mode in place; otherwise both
        // margins are cleared so the fraction is the only mode set.
        if (percent > -1) {
            this.va = percent;
            wa = -1;
            xa = -1;
        }
    }

    public void u(int leftMargin) {
        if (leftMargin > -1) {
            this.va = -1f;
            this.wa = leftMargin;
            this.xa = -1;
        }
    }

    public void v(int rightMargin) {
        if (rightMargin > -1) {
            this.va = -1f;
            this.wa = -1;
            this.xa = rightMargin;
        }
    }

    public void w(int orientation) {
        // The same orientation returns early, so E and D are rebuilt only on a real change.
        if (this.za == orientation) {
            return;
        }
        this.za = orientation;
        E.clear();
        if (this.za == 1) {
            ya = v;
        } else {
            ya = w;
        }
        E.add(ya);
        final int count = D.length;
        for (int i = 0; i < count; i++) {
            D[i] = ya;
        }
    }

    @Override
    public void c(LinearSystem system) {
        if (l() == null) {
            return;
        }
        // With za = 1 the value for ya goes to s and t gets 0, with h copied from the parent's
        // j(); otherwise t gets it, s gets 0 and p is copied from the parent's t().
        int position = system.b(ya);
        if (za == 1) {
            s(position);
            t(0);
            h(l().j());
            p(0);
        } else {
            s(0);
            t(position);
            p(l().t());
            h(0);
        }
    }

    @Override
    public void a(int position) {
        ConstraintWidget parent = l();
        if (parent == null) {
            return;
        }
        if (K() == 1) {
            w.d().a(1, parent.w.d(), 0);
            y.d().a(1, parent.w.d(), 0);
            // Checked in the order wa, xa, va, so if several were set the first one wins; the
            // fraction applies only when parent.k() (r() for the other orientation) is FIXED.
            if (wa != -1) {
                v.d().a(1, parent.v.d(), wa);
                x.d().a(1, parent.v.d(), wa);
            } else if (xa != -1) {
                // End margins are negated against the parent's x, so xa = 20 gives an offset of
                // -20.
                v.d().a(1, parent.x.d(), -xa);
                x.d().a(1, parent.x.d(), -xa);
            } else if (va != -1 && parent.k() == DimensionBehaviour.FIXED) {
                // The cast truncates toward zero, so H = 401 with va = 0.5 gives 200.
                int value = (int) (parent.H * va);
                v.d().a(1, parent.v.d(), value);
                x.d().a(1, parent.v.d(), value);
            }
        } else {
            v.d().a(1, parent.v.d(), 0);
            x.d().a(1, parent.v.d(), 0);
            if (wa != -1) {
                w.d().a(1, parent.w.d(), wa);
                y.d().a(1, parent.w.d(), wa);
            } else if (xa != -1) {
                w.d().a(1, parent.y.d(), -xa);
                y.d().a(1, parent.y.d(), -xa);
            } else if (va != -1 && parent.r() == DimensionBehaviour.FIXED) {
                int value = (int) (parent.I * va);
                w.d().a(1, parent.w.d(), value);
                y.d().a(1, parent.w.d(), value);
            }
        }
    }

    @Override
    public void a(LinearSystem system) {
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) l();
        if (container == null) {
            return;
        }
        ConstraintAnchor begin = container.a(ConstraintAnchor.Type.LEFT);
        ConstraintAnchor end = container.a(ConstraintAnchor.Type.RIGHT);
        ConstraintWidget p = G;
        // Starts with the LEFT/RIGHT pair and F[0]; orientation 0 switches to TOP/BOTTOM and F[1]
        // below.
        boolean parentWrapContent = p != null && p.F[0] == DimensionBehaviour.WRAP_CONTENT;
        if (za == 0) {
            begin = container.a(ConstraintAnchor.Type.TOP);
            end = container.a(ConstraintAnchor.Type.BOTTOM);
            p = G;
            parentWrapContent = p != null && p.F[1] == DimensionBehaviour.WRAP_CONTENT;
        }
        // Only one branch applies, in the order begin margin, end margin, fraction; with all three
        // at -1 nothing is added.
        if (wa != -1) {
            SolverVariable variable = system.a(ya);
            system.a(variable, system.a(begin), wa, 6);
            // The extra system.b relations are added only when the parent's F entry for this
            // orientation is WRAP_CONTENT.
            if (parentWrapContent) {
                system.b(system.a(end), variable, 0,
                    5);
            }
        } else if (xa != -1) {
            SolverVariable variable = system.a(ya);
            SolverVariable variable2 = system.a(end);
            system.a(variable, variable2, -xa, 6);
            if (parentWrapContent) {
                system.b(variable, system.a(begin), 0, 5);
                system.b(variable2, variable, 0, 5);
            }
        } else if (va != -1) {
            // The fraction row is built by the static LinearSystem.a from ya, begin, end, va and
            // the Aa flag.
            system.a(LinearSystem.a(system,
                system.a(ya),
                system.a(begin),
                system.a(end),
                va,
                Aa));
        }
    }
}
