/* Stand-in for the host (Minecraft): the client, with its window, tick delta and task queue. */
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310
{
    private static final class_310 INSTANCE = new class_310();

    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_1041 window;
    private float tickDelta;

    public static class_310 method_1551()
    {
        return INSTANCE;
    }

    /**
     * The fraction of a tick that has passed since the last tick.
     */
    public float method_1488()
    {
        return this.tickDelta;
    }

    public class_1041 method_22683()
    {
        return this.window;
    }

    public void setWindow(class_1041 window)
    {
        this.window = window;
    }

    /**
     * Queues a task for the client thread, which runs it in runTasks.
     */
    public void execute(Runnable task)
    {
        this.tasks.add(task);
    }

    public int runTasks()
    {
        int count = 0;
        Runnable task;

        while ((task = this.tasks.poll()) != null)
        {
            task.run();
            count++;
        }

        return count;
    }
}
