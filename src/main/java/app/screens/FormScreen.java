/*
 * Abstract BaseScreen subtype that adds no members; TextInputScreen extends it.
 */
package app.screens;

public abstract class FormScreen extends BaseScreen {
		
}
