// Folia/Paper server API stand-in.
package io.papermc.paper.threadedregions.scheduler;

import java.util.function.Consumer;

/**
 * This stub has no cancel(), unlike Paper's ScheduledTask.
 */
public record ScheduledTask(long dueTick, Consumer<ScheduledTask> body) {
}
