// Stand-in for the host server's API: marks a method run before a command's action.
package com.matrixone.apps.framework.ui;

public @interface PreProcessCallable {
}
