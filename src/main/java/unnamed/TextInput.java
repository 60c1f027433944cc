/*
 * Keeps the text in a buffer that setText replaces. Key presses edit it while the field is
 * focused. openNativeEditor hands editing to a MIDP TextBox, and the box's command copies the text
 * back and returns the display to the game canvas.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.MyMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/** The text field of an InputDialog: typed keys, or the phone's own editor. */
public final class TextInput implements CommandListener {
	public boolean focused;
	public int constraints;
	private StringBuffer text = new StringBuffer();
	private TextBox box;

	public final String getText() {
		return this.text.toString();
	}

	public final void setText(String s) {
		this.text = new StringBuffer(s);
	}

	/** Printable keys are typed in; backspace and the clear key delete the last character. */
	public final void handleKey(int keyCode) {
		if (!this.focused) {
			return;
		}
		// Codes 8 and -8 both delete. On an empty buffer they fall through to the next test and,
		// being below 32, add nothing.
		if ((keyCode == 8 || keyCode == -8) && this.text.length() > 0) {
			this.text.setLength(this.text.length() - 1);
		} else if (keyCode >= 32 && this.text.length() < 100) {
			this.text.append((char) keyCode);
		}
	}

	public final void openNativeEditor() {
		this.box = new TextBox("Chat", this.getText(), 100, this.constraints);
		this.box.addCommand(new Command(Texts.ok(), Command.OK, 1));
		this.box.setCommandListener(this);
		Display.getDisplay(MyMidlet.instance).setCurrent(this.box);
	}

	public final void commandAction(Command c, Displayable d) {
		// Any command of the box takes its text; only the OK command is added to it.
		this.setText(this.box.getString());
		Display.getDisplay(MyMidlet.instance).setCurrent(GameCanvas.instance);
	}
}
