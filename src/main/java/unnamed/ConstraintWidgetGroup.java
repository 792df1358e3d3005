/*
 * Constraint widget that gathers other widgets into a growable array, used when copying a widget
 * graph and when resolving chains for one orientation. add appends, reset clears and copy rebuilds
 * membership through a widget map. collectWidgets feeds every member into one run before handing
 * each to ChainSolver. getFirstValidOffset scans members in insertion order.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Keeps a list of widgets that are grouped together.
 */
public class ConstraintWidgetGroup extends ConstraintWidget implements WidgetHelper {
  /**
   * Capacity starts at 4 and doubles on overflow, and only the first widgetCount slots are live.
   */
  public ConstraintWidget[] widgets = new ConstraintWidget[4];
  public int widgetCount = 0;

  @Override
  public void add(ConstraintWidget widget) {
    // Self and null are ignored, so the group never contains itself or a null slot within
    // widgetCount.
    if (widget == this) {
      return;
    }
    if (widget == null) {
      return;
    }
    // For example, with 4 widgets stored, the fifth add raises widgetCount to 5, which exceeds
    // length 4. The array grows to 8 before slot 4 is written.
    widgetCount++;
    if (widgetCount > widgets.length) {
      widgets = Arrays.copyOf(widgets, widgets.length * 2);
    }
    widgets[widgetCount - 1] = widget;
  }

  @Override
  public void reset() {
    widgetCount = 0;
    // Clearing the slots drops references to old members as well as resetting the count.
    Arrays.fill(widgets, null);
  }

  @Override
  public void updateSolver(androidx.constraintlayout.core.widgets.d linearSystem) {
  }

  public ConstraintWidgetGroup(){
  }

  @Override
  public void copy(
          ConstraintWidget source, HashMap<ConstraintWidget, ConstraintWidget> map) {
    super.copy(source, map);
    ConstraintWidgetGroup container = (ConstraintWidgetGroup) source;
    // Only the count is reset, and later adds overwrite slots in order. A member with no entry in
    // map gives null, which add skips.
    widgetCount = 0;
    for (int i = 0; i < container.widgetCount; i++) {
      add(map.get(container.widgets[i]));
    }
  }

  public void collectWidgets(
          ArrayList<DependentWidgetGroup> runGroups, int orientation, DependentWidgetGroup chainRun) {
    for (int i = 0; i < widgetCount; i++) {
      chainRun.add(widgets[i]); // first populate the first run
    }
    // The second pass starts only after every member is already in chainRun.
    for (int i = 0; i < widgetCount; i++) {
      ChainSolver.resolveChain(widgets[i], orientation, runGroups, chainRun);
    }
  }

  /**
   * Returns the first member's S0 (orientation 0) or T0 (orientation 1) that is not -1. Any other
   * orientation, or no such member, gives -1.
   */
  public int getFirstValidOffset(int orientation) {
    for (int i = 0; i < widgetCount; i++) {
      ConstraintWidget widget = widgets[i];
      if (orientation == 0 && widget.S0 != -1) {
        return widget.S0;
      }
      if (orientation == 1 && widget.T0 != -1) {
        return widget.T0;
      }
    }
    return -1;
  }
}
