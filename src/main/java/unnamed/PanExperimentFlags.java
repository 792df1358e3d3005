/*
 * Declares one shared ExperimentFlag constant for the PAN experiment id.
 */
package unnamed;

public final class PanExperimentFlags {
  public static final ExperimentFlag PAN_EXPERIMENT_ID = new ExperimentFlag("gads:pan:experiment_id", "", 4);
}
