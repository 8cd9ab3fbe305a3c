/*
 * Stand-in for the iOSDialog library's button listener, which no registry serves: told the
 * dialog whose button was tapped.
 */
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
