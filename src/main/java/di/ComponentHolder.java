/*
 * Immutable pair of a configuration and a clock, kept together so one object is enough to build a
 * component.
 */
package di;

import config.SourceConfig;
import timing.Clock;

/** Holds what a WorkComponent is built from; CallbackDispatcher.get() builds one from it. */
public final class ComponentHolder {
    public final SourceConfig config;
    public final Clock clock;

    public ComponentHolder(SourceConfig config, Clock clock) {
        this.config = config;
        this.clock = clock;
    }
}
