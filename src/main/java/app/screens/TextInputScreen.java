/*
 * Holds the title, text and length limit that RenameDialog reads and its button listeners write
 * back; getTitle returns this class's own title field.
 */
package app.screens;

public class TextInputScreen extends FormScreen{

	private String title;
	private String text;
	private int maxLength;
	
	public TextInputScreen() {
	}

	public String getText() {
		return text;
	}
	
	public void setText(String s) { this.text = s; }
	
	public int getMaxLength() { return this.maxLength; }
	
	public void setMaxLength(int n) { this.maxLength = n; }
	
	@Override
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String s) { this.title = s; }
}
