/*
 * Holds the clock it was given, in a final field, for the component's whole life.
 */
package work;

import config.SourceConfig;
import timing.Clock;

/** A component built from a configuration and a clock. */
public final class WorkComponent {
    public final Clock clock;

    public WorkComponent(SourceConfig config, Clock clock) {
        this.clock = clock;
    }
}
