// Folia/Paper server API stand-in.
package io.papermc.paper.threadedregions.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import org.bukkit.Location;
import org.bukkit.plugin.java.JavaPlugin;

public class RegionScheduler {
    public final List<ScheduledTask> tasks = new ArrayList<>();
    private long currentTick;

    public void execute(JavaPlugin plugin, Location location, Runnable run) {
        runDelayed(plugin, location, task -> run.run(), 1);
    }

    /**
     * Plugin and location are ignored; Folia runs the task on the region that owns the location.
     */
    public ScheduledTask runDelayed(JavaPlugin plugin, Location location, Consumer<ScheduledTask> body, long delayTicks) {
        ScheduledTask task = new ScheduledTask(currentTick + delayTicks, body);
        tasks.add(task);
        return task;
    }

    /** Advances one tick and runs the tasks that fall due, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        List<ScheduledTask> due = tasks.stream().filter(task -> task.dueTick() <= currentTick).toList();
        tasks.removeAll(due);
        due.forEach(task -> task.body().accept(task));
    }
}
