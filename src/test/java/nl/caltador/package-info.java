/**
 * All tests draw with the native graphics, so that one Robolectric sandbox (and one server
 * stand-in) serves the whole run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package nl.caltador;

import org.robolectric.annotation.GraphicsMode;
