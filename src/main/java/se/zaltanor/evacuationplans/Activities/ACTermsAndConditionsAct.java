/*
 * Shows a fixed disclaimer text under the shared header with a Back button. onCreate sets up the
 * header, fills the text view from getTermsAndConditionsInfo and then sizes the text for the
 * device density class held in i.iHelper.deviceType.
 */
package se.zaltanor.evacuationplans.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import se.zaltanor.evacuationplans.Constants.i;
import se.zaltanor.evacuationplans.R;

public class ACTermsAndConditionsAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_termsconditions);

        setHeader();

        TextView pText = (TextView) findViewById(R.id.txt_termsAndCoditions);
        String strTermsAndConditions = getTermsAndConditionsInfo();
        pText.setText(strTermsAndConditions);
        setTextSizeToParagraph(pText);
    }

    private void setHeader(){
        ((TextView) findViewById(R.id.txt_symbols)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_save)).setVisibility(View.INVISIBLE);
        TextView txt_leftButton = (TextView) findViewById(R.id.txt_leftButton);
        txt_leftButton.setText(getString(R.string.back));
        txt_leftButton.setTextColor(getColor(R.color.skyblue));

        TextView txt_pdfNameWithTle = (TextView) findViewById(R.id.txt_pdfNameWithTle);
        txt_pdfNameWithTle.setText(getString(R.string.termsCondtns));
    }

    /**
     * Builds the text from two paragraphs separated by a blank line; the content is fixed in code,
     * not loaded from anywhere.
     */
    private String getTermsAndConditionsInfo(){
        String terms = "";
        terms = terms.concat("THIS SOFTWARE IS PROVIDED BY THE REGENTS AND CONTRIBUTORS ``AS IS'' AND ANY EXPRESS OR IMPLIED WARRANTIES, INCLUDING, BUT NOT LIMITED TO, THE IMPLIED WARRANTIES OF MERCHANTABILITY AND FITNESS FOR A PARTICULAR PURPOSE ARE DISCLAIMED.");
        terms = terms.concat("\n\nIN NO EVENT SHALL THE REGENTS OR CONTRIBUTORS BE LIABLE FOR ANY DIRECT, INDIRECT, INCIDENTAL, SPECIAL, EXEMPLARY, OR CONSEQUENTIAL DAMAGES (INCLUDING, BUT NOT LIMITED TO, PROCUREMENT OF SUBSTITUTE GOODS OR SERVICES; LOSS OF USE, DATA, OR PROFITS; OR BUSINESS INTERRUPTION) HOWEVER CAUSED AND ON ANY THEORY OF LIABILITY, WHETHER IN CONTRACT, STRICT LIABILITY, OR TORT (INCLUDING NEGLIGENCE OR OTHERWISE) ARISING IN ANY WAY OUT OF THE USE OF THIS SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.");

        return terms;
    }

    /**
     * Any click routed here closes the screen, whichever view sent it.
     */
    public void EventFire(View view) {
        finish();
    }

    /**
     * Sizes per density class: hdpi changes only the paragraph, to 15; xhdpi uses 12 for paragraph
     * and button and 15 for the title; xxhdpi uses 15, 12 and 13. Other types keep the layout
     * sizes.
     */
    private void setTextSizeToParagraph(TextView pText){
        TextView txt_leftButton = (TextView) findViewById(R.id.txt_leftButton);
        TextView txt_pdfNameWithTle = (TextView) findViewById(R.id.txt_pdfNameWithTle);

        switch(i.iHelper.deviceType){
            case hdpi:{
                pText.setTextSize(15);
                break;
            }
            case xhdpi:{
                pText.setTextSize(12);
                txt_leftButton.setTextSize(12);
                txt_pdfNameWithTle.setTextSize(15);
                break;
            }
            case xxhdpi:{
                pText.setTextSize(15);
                txt_leftButton.setTextSize(12);
                txt_pdfNameWithTle.setTextSize(13);
                break;
            }
            default:{
                break;
            }
        }

    }

}
