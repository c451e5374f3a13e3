// Stand-in for the Blu-ray player (BD-J API): a drawing operation the graphics cannot do.
package org.dvb.ui;

public class UnsupportedDrawingOperationException extends Exception {
}
