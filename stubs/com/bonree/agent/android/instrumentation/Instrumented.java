// Stand-in for the Bonree APM agent: marks a class its build plugin instrumented.
package com.bonree.agent.android.instrumentation;

public @interface Instrumented {
}
