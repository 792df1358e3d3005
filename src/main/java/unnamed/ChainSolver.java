package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintAnchor;
import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour;
import androidx.constraintlayout.core.widgets.a;
import androidx.constraintlayout.core.widgets.d;
import androidx.constraintlayout.core.widgets.e;
import androidx.constraintlayout.core.widgets.f;

import java.util.ArrayList;

/**
 * Groups the widgets of a container into chain runs and sizes wrap-content containers from them.
 */
public class ChainSolver {
    /**
     * Finds or creates the chain run the widget belongs to for the given orientation and adds
     * the widget, and the widgets connected to its anchors, to it.
     *
     * @param widget The widget to place in a run
     * @param orientation Orientation of the run (0: horizontal, 1: vertical)
     * @param actives List containing the runs found so far.
     * @param head The current run (can be null to start a new search)
     * @return the run the widget was placed in
     */
    public static ChainRun resolveChain(
            ConstraintWidget widget,
            int orientation,
            ArrayList<ChainRun> actives,
            ChainRun head) {
        // S0 and T0 hold the widget's run id for each orientation; -1 means the widget is in no
        // run yet.
        int chainId = (orientation == 0) ? widget.S0 : widget.T0;
        if (chainId != -1 && (head == null || chainId != head.getId())) {
            // the widget already belongs to another run: look it up and merge into it
            for (int j = 0; j < actives.size(); j++) {
                ChainRun c = actives.get(j);
                if (c.getId() == chainId) {
                    if (head != null) {
                        head.moveTo(orientation, c);
                        actives.remove(head);
                    }
                    head = c;
                    break;
                }
            }
        } else if (chainId != -1) {
            // the widget is already part of the current run
            return head;
        }
        // if head is null, we create a new run for this new chain....
        if (head == null) {
            // A group joins the run of its first valid offset when one exists; otherwise a new run
            // is started.
            ChainRun targetChain = null;
            if (widget instanceof ConstraintWidgetGroup) {
                ConstraintWidgetGroup hwg = (ConstraintWidgetGroup) widget;
                int firstOffset = hwg.getFirstValidOffset(orientation);
                if (firstOffset != -1) {
                    for (int j = 0; j < actives.size(); j++) {
                        ChainRun c = actives.get(j);
                        if (c.getId() == firstOffset) {
                            targetChain = c;
                            break;
                        }
                    }
                }
            }
            if (targetChain != null) {
                head = targetChain;
            } else {
                head = new ChainRun(orientation);
            }
            actives.add(head);
        }
        // Anchors are followed only when add() returns true.
        if (head.add(widget)) {
            // follow the widget's anchors to the widgets connected to it
            if (widget instanceof f) {
                f helper = (f) widget;
                // A helper's own widgets are followed in the orientation opposite its x1(): 0
                // gives 1, any other value gives 0.
                helper.w1().c((helper.x1() == 0) ? 1 : 0, actives, head);
            }
            // The id is set before the anchors are followed, so reaching this widget again through
            // a connection returns at the early check instead of recursing. Horizontal runs follow
            // Q and S, vertical runs follow R, U and T, and X is followed in both.
            if (orientation == 0) {
                widget.S0 = head.getId();
                widget.Q.c(orientation, actives, head);
                widget.S.c(orientation, actives, head);
            } else {
                widget.T0 = head.getId();
                widget.R.c(orientation, actives, head);
                widget.U.c(orientation, actives, head);
                widget.T.c(orientation, actives, head);
            }
            widget.X.c(orientation, actives, head);
        }
        return head;
    }

    /**
     * Linear search; returns null when no run has the id, including -1.
     */
    public static ChainRun findChainById(ArrayList<ChainRun> runs, int id) {
        int size = runs.size();
        for (int i = 0; i < size; i++) {
            ChainRun run = runs.get(i);
            if (id == run.getId()) {
                return run;
            }
        }
        return null;
    }

    /**
     * Search for and solve chain constraints.
     *
     * @param container The constraint widget container that we want to solve the constraints of.
     * @return true if the size of the container was set from one or more runs, false otherwise
     */
    public static boolean solveChains(d container, MeasurePass.Measurer layoutState) {
        // The whole pass is skipped, returning false, if any widget has no resolved dimension or
        // is an e.
        ArrayList<ConstraintWidget> widgets = container.w1();
        int widgetsCount = widgets.size();
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = widgets.get(i);
            boolean hasUnresolvedDimension  = hasUnresolvedDimension(
                    container.C(), container.V(),
                    widget.C(), widget.V());
            if (!hasUnresolvedDimension) {
                return false;
            }
            if (widget instanceof e) {
                return false;
            }
        }

        // Lists stay null until a matching widget is found; null means there are none.
        ArrayList<f> horizontalWrapHelpers = null, verticalWrapHelpers = null;
        ArrayList<ConstraintWidgetGroup> horizontalWrapGroups = null, verticalWrapGroups = null;
        ArrayList<ConstraintWidget> horizontalUnbounded = null, verticalUnbounded = null;

        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = widgets.get(i);
            boolean hasUnresolvedDimension  = hasUnresolvedDimension(
                    container.C(), container.V(),
                    widget.C(), widget.V());

            // measure the widget first when none of its dimensions can be resolved directly
            if (!hasUnresolvedDimension) {
                d.Y1(
                        0,
                        widget,
                        layoutState,
                        container.z1,
                        MeasurePass.Measure.SELF_DIMENSIONS);
            }

            // gather helpers: orientation 1 is handled with the horizontal runs, 0 with the vertical ones
            if (widget instanceof f) {
                f flowWidget = (f) widget;
                // An x1() value other than 0 or 1 puts the helper in neither list.
                if (flowWidget.x1() == 0) {
                    if (verticalWrapHelpers == null) {
                        verticalWrapHelpers = new ArrayList<>();
                    }
                    verticalWrapHelpers.add(flowWidget);
                }
                if (flowWidget.x1() == 1) {
                    if (horizontalWrapHelpers == null) {
                        horizontalWrapHelpers = new ArrayList<>();
                    }
                    horizontalWrapHelpers.add(flowWidget);
                }

            }
            // gather groups (horizontal and vertical variants)
            if (widget instanceof ConstraintWidgetGroup) {
                // Groups of type a are sorted by C1(): 0 goes horizontal and 1 vertical. All other
                // groups go into both lists.
                if (widget instanceof a) {
                    a g = (a) widget;
                    if (g.C1() == 0) {
                        if (horizontalWrapGroups == null) {
                            horizontalWrapGroups = new ArrayList<>();
                        }
                        horizontalWrapGroups.add(g);
                    }
                    if (g.C1() == 1) {
                        if (verticalWrapGroups == null) {
                            verticalWrapGroups = new ArrayList<>();
                        }
                        verticalWrapGroups.add(g);
                    }
                } else {
                    ConstraintWidgetGroup group = (ConstraintWidgetGroup) widget;
                    if (horizontalWrapGroups == null) {
                        horizontalWrapGroups = new ArrayList<>();
                    }
                    horizontalWrapGroups.add(group);
                    if (verticalWrapGroups == null) {
                        verticalWrapGroups = new ArrayList<>();
                    }
                    verticalWrapGroups.add(group);
                }
            }
            // Helpers and a groups never count as unbounded, because they were gathered above.
            if (widget.Q.f == null
                    && widget.S.f == null
                    && !(widget instanceof f)
                    && !(widget instanceof a)) {
                // a horizontally unbounded widget has no horizontal constraints
                if (horizontalUnbounded == null) {
                    horizontalUnbounded = new ArrayList<>();
                }
                horizontalUnbounded.add(widget);
            }
            if (widget.R.f == null
                    && widget.T.f == null
                    && widget.U.f == null
                    && !(widget instanceof f)
                    && !(widget instanceof a)) {
                // a vertically unbounded widget has no vertical constraints
                if (verticalUnbounded == null) {
                    verticalUnbounded = new ArrayList<>();
                }
                verticalUnbounded.add(widget);
            }
        }
        // collect the runs; at least 2 of them are needed to go on
        ArrayList<ChainRun> runs = new ArrayList<>();
        // Order matters here. A widget joins the first run that reaches it, and a later run
        // reaching it is merged into that one. Helpers and groups go first, then widgets reached
        // from the container's anchors, then unbounded widgets.
        if (horizontalWrapHelpers != null) {
            for (f helper : horizontalWrapHelpers) {
                resolveChain(helper, 0, runs, null);
            }
        }
        if (horizontalWrapGroups != null) {
            for (ConstraintWidgetGroup group : horizontalWrapGroups) {
                // resolveChain never returns null, so chain is used directly.
                ChainRun chain = resolveChain(group, 0, runs, null);
                group.collectWidgets(runs, 0, chain);
                chain.cleanup(runs);
            }
        }

        // Now let's parse horizontal chainheads for other chains...
        {
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.LEFT);
            if (anchors.d() != null) {
                for (ConstraintAnchor anchor : anchors.d()) {
                    ConstraintWidget widget = anchor.d;
                    resolveChain(widget, 0, runs, null);
                }
            }
        }
        {
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.RIGHT);
            if (anchors.d() != null) {
                for (ConstraintAnchor r : anchors.d()) {
                    resolveChain(r.d, 0, runs, null);
                }
            }
        }
        {
            // CENTER is read in both passes, once for each orientation.
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.CENTER);
            if (anchors.d() != null) {
                for (ConstraintAnchor r : anchors.d()) {
                    resolveChain(r.d, 0, runs, null);
                }
            }
        }

        if (horizontalUnbounded != null) {
            for (ConstraintWidget widget : horizontalUnbounded) {
                resolveChain(widget, 0, runs, null);
            }
        }

        // and now, onto vertical chains
        if (verticalWrapHelpers != null) {
            for (f helper : verticalWrapHelpers) {
                resolveChain(helper, 1, runs, null);
            }
        }
        if (verticalWrapGroups != null) {
            for (ConstraintWidgetGroup group : verticalWrapGroups) {
                ChainRun chain = resolveChain(group, 1, runs, null);
                group.collectWidgets(runs, 1, chain);
                chain.cleanup(runs);
            }
        }
        {
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.TOP);
            if (anchors.d() != null) {
                for (ConstraintAnchor r : anchors.d()) {
                    resolveChain(r.d, 1, runs, null);
                }
            }
        }
        {
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.BASELINE);
            if (anchors.d() != null) {
                for (ConstraintAnchor r : anchors.d()) {
                    resolveChain(r.d, 1, runs, null);
                }
            }
        }
        {
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.BOTTOM);
            if (anchors.d() != null) {
                for (ConstraintAnchor r : anchors.d()) {
                    resolveChain(r.d, 1, runs, null);
                }
            }
        }
        {
            ConstraintAnchor anchors = container.q(ConstraintAnchor.Type.CENTER);
            if (anchors.d() != null) {
                for (ConstraintAnchor r : anchors.d()) {
                    resolveChain(r.d, 1, runs, null);
                }
            }
        }

        if (verticalUnbounded != null) {
            for (ConstraintWidget widget : verticalUnbounded) {
                resolveChain(widget, 1, runs, null);
            }
        }

        // merge the horizontal and vertical runs of widgets for which u0() holds
        for (int i = 0; i < widgetsCount; i++) {
            ConstraintWidget widget = widgets.get(i);
            // The horizontal run is folded into the vertical one, which gets orientation 2. Such a
            // run is then measured in both wrap loops below, since each loop skips only the other
            // orientation.
            if (widget.u0()) {
                ChainRun hc = findChainById(runs, widget.S0);
                ChainRun vc = findChainById(runs, widget.T0);
                if (hc != null && vc != null) {
                    hc.moveTo(0, vc);
                    vc.setOrientation(2);
                    runs.remove(hc);
                }
            }
        }
        if (runs.size() <= 1) {
            // no need to solve any chain if we have 0 or 1 chain...
            return false;
        }

        // size a wrap-content container from its largest run
        ChainRun horizontalMaxRun = null;
        // Picks the largest wrap size, and a tie keeps the earlier run because the comparison is
        // strict. Example: runs measuring 120, 300 and 300 give a width of 300, with the second
        // run authoritative.
        if (container.C() == DimensionBehaviour.WRAP_CONTENT) {
            int max = 0;
            for (ChainRun r : runs) {
                if (r.getOrientation() == 1) {
                    // vertical chains, skip..
                    continue;
                }
                r.setAuthoritative(false);
                int size = r.measureWrap(container.Q1(), 0);
                if (size > max) {
                    max = size;
                    horizontalMaxRun = r;
                }
            }
            // If every run measures 0, no run is chosen and the container stays WRAP_CONTENT.
            if (horizontalMaxRun != null) {
                container.U0(DimensionBehaviour.FIXED);
                container.p1(max);
                horizontalMaxRun.setAuthoritative(true);
            }
        }
        ChainRun verticalMaxRun = null;
        if (container.V() == DimensionBehaviour.WRAP_CONTENT) {
            int max = 0;
            for (ChainRun r : runs) {
                if (r.getOrientation() == 0) {
                    // horizontal chains, skip...
                    continue;
                }
                r.setAuthoritative(false);
                int size = r.measureWrap(container.Q1(), 1);
                if (size > max) {
                    max = size;
                    verticalMaxRun = r;
                }
            }
            if (verticalMaxRun != null) {
                container.l1(DimensionBehaviour.FIXED);
                container.Q0(max);
                verticalMaxRun.setAuthoritative(true);
            }
        }
        return horizontalMaxRun != null || verticalMaxRun != null;
    }

    /**
     * Returns true if, in either direction, the widget's behaviour is FIXED or WRAP_CONTENT, or
     * MATCH_PARENT while the container's behaviour in that direction is not WRAP_CONTENT.
     */
    public static boolean hasUnresolvedDimension(
            DimensionBehaviour containerHorizontalBehaviour,
            DimensionBehaviour containerVerticalBehaviour,
            DimensionBehaviour widgetHorizontalBehaviour,
            DimensionBehaviour widgetVerticalBehaviour) {
        // Example: a MATCH_PARENT width in a WRAP_CONTENT container does not resolve, but a FIXED
        // height still makes the result true.
        boolean horizontalResolved = (widgetHorizontalBehaviour == DimensionBehaviour.FIXED)
                || (widgetHorizontalBehaviour == DimensionBehaviour.WRAP_CONTENT)
                || (widgetHorizontalBehaviour == DimensionBehaviour.MATCH_PARENT
                && containerHorizontalBehaviour != DimensionBehaviour.WRAP_CONTENT);
        boolean verticalResolved = (widgetVerticalBehaviour == DimensionBehaviour.FIXED)
                || (widgetVerticalBehaviour == DimensionBehaviour.WRAP_CONTENT)
                || (widgetVerticalBehaviour == DimensionBehaviour.MATCH_PARENT
                && containerVerticalBehaviour != DimensionBehaviour.WRAP_CONTENT);
        // False only when neither direction resolves.
        return horizontalResolved || verticalResolved;
    }
}
