/*
 * Formats a readable crash report for any uncaught throwable and logs it, then passes the same
 * thread and throwable to the handler that was the default before. That earlier handler is
 * captured in the constructor, so the object has to be created before it is installed as the new
 * default handler.
 */
package com.melrario.authenticator.app.logger;

public class TopExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler defaultUEH;

    public TopExceptionHandler() {
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StackTraceElement[] list = e.getStackTrace();

        // The report starts with the throwable's toString, then lists its stack frames one per
        // line. After that comes a section for the direct cause with its own frames. Only one
        // level of cause is printed, and when there is no cause that section stays empty between
        // its ruler lines.
        StringBuilder errorBuilder = new StringBuilder(e + "\n\n");
        errorBuilder.append("----------------------------- Stack trace ----------------------------\n");
        for (StackTraceElement stackTraceElement : list) {
            errorBuilder.append(stackTraceElement.toString());
            errorBuilder.append("\n");
        }
        errorBuilder.append("----------------------------------------------------------------------\n\n------------------------------- Cause --------------------------------\n");
        Throwable cause = e.getCause();

        if (cause != null) {
            errorBuilder.append(cause);
            errorBuilder.append("\n\n");

            StackTraceElement[] causeList = cause.getStackTrace();
            for (StackTraceElement stackTraceElement : causeList) {
                errorBuilder.append(stackTraceElement.toString());
                errorBuilder.append("\n");
            }
        }
        errorBuilder.append("----------------------------------------------------------------------\n");


        Logger.e(4, errorBuilder.toString());
        // Delegating after logging keeps the earlier handler's behaviour for the crash instead of
        // swallowing it.
        defaultUEH.uncaughtException(t, e);
    }
}
