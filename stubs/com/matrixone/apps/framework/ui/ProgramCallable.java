// Stand-in for the host server's API: marks a method that gives a table its rows.
package com.matrixone.apps.framework.ui;

public @interface ProgramCallable {
}
