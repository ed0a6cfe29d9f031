/*
 * Lets amount inputs filter edits. beforeTextChanged copies the text as it stood before each edit,
 * and afterTextChanged passes the edited text and that copy to the subclass's applyFilter, so a
 * filter can put the earlier value back. The helpers test a string against amount-format limits.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class AmountTextWatcher implements TextWatcher {
    private StringBuilder previousText;
 
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        applyFilter(s, previousText);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = new StringBuilder(s);
    }
    
    public abstract void applyFilter(final Editable text, final StringBuilder previousText);

    protected boolean hasMultipleDots(String text){
    	return text.indexOf(".")!=text.lastIndexOf(".");
    }
    protected boolean hasMoreThanTwoDecimals(String text){
    	// True when more than two characters follow the dot. In "12.345" the dot is at 2, which is
    	// below 6 - 3, so the result is true. In "12.34", 2 < 2 is false.
    	return text.indexOf(".")!=-1 && text.indexOf(".")<text.length()-3;
    }
    public boolean exceedsIntegerDigits(String text){
    	return (text.indexOf(".")>= 6 || (text.indexOf(".") == -1 && text.length()>5));
    }
    protected boolean isLoneDot(String text){
    	return ".".equals(text);
    }
    protected boolean hasExcessLeadingZeros(String text){
    	int count = 0;
    	if(text.length()>1){
    		if(text.charAt(0) == '0') count++;
    		if(text.charAt(1) == '0') count++;
    	}
    	return count>1;
    }
}
