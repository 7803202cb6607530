/*
 * Modal AWT message and input dialog whose static helpers build it on a new hidden Frame, set the
 * text and the button set, block in show(), then dispose the Frame and return the result. Button
 * clicks reach actionPerformed, which routes each one to a handler that writes the outcome into
 * static fields and closes the dialog. The helpers read those fields after show() returns. Because
 * the results are static, every instance shares them and they hold only the latest answer.
 */
package drariTra.msgbox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import drariTra.ButtonCZ;
import drariTra.TextFieldCZ;

/**
 * Dialogo para usar en cualquier aplicacion.
 */

public class JDialogo extends Dialog implements ActionListener {

  //combinaciones de botones y valores que puede retornar segun el boton pulsado
  public static final int mclSiNo=0;
  public static final int mclSiNoCancelar=1;
  public static final int mclSiCancelar=2;
  public static final int mclOK=3;
  public static final int mclSi=4;
  public static final int mclOKCancelar=5;
  public static final int mclCancelar=6;
  public static final int mclNo=7;

  private static final String mcsSI="Sí";
  private static final String mcsNO="No";
  private static final String mcsCANCELAR="Cancelar";
  private static final String mcsOK="OK";

  /**
   * Result of the last closed dialog: a button's code, or mclCancelar when the window is closed;
   * it is -1 until a dialog first closes.
   */
  public static int mlUltValor=-1;
  /**
   * Text from the input field, stored only when the first button is pressed; empty otherwise.
   */
  public static String msUltValor="";

  /**
   * Size applied to each new dialog after pack(), overriding the packed size.
   */
  public static int mlWidth=350;
  public static int mlHeight=300;

  private ButtonCZ buttonEdu1;
  private ButtonCZ buttonEdu2;
  private ButtonCZ buttonEdu3;
  private Panel panel1;
  private Panel panel2;
  private TextArea textArea1;
  private TextFieldCZ textFieldCZ1;

  public JDialogo(Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();
    this.setSize(mlWidth,mlHeight);
    this.setBounds(getLocation().x,getLocation().y,mlWidth,mlHeight);
    buttonEdu1.addActionListener(this);
    buttonEdu2.addActionListener(this);
    buttonEdu3.addActionListener(this);
  }

  /**
   * Only sets labels and hides buttons and never calls setVisible(true), so it should be called
   * once per dialog.
   */
  public void ponerBotones(int plBotones){
    switch(plBotones){
      case mclOK:
        buttonEdu1.setLabel(mcsOK);
        buttonEdu2.setVisible(false);
        buttonEdu3.setVisible(false);
        break;

      case mclSiNo:
        buttonEdu1.setLabel(mcsSI);
        buttonEdu2.setLabel(mcsNO);
        buttonEdu3.setVisible(false);
        break;
      case mclSiNoCancelar:
        buttonEdu1.setLabel(mcsSI);
        buttonEdu2.setLabel(mcsNO);
        buttonEdu3.setLabel(mcsCANCELAR);
        break;
      case mclSiCancelar:
        buttonEdu1.setLabel(mcsSI);
        buttonEdu2.setVisible(false);
        buttonEdu3.setLabel(mcsCANCELAR);
        break;
      case mclSi:
        buttonEdu1.setLabel(mcsSI);
        buttonEdu2.setVisible(false);
        buttonEdu3.setVisible(false);
        break;
      case mclOKCancelar:
        buttonEdu1.setLabel(mcsOK);
        buttonEdu2.setVisible(false);
        buttonEdu3.setLabel(mcsCANCELAR);
        break;
      case mclCancelar:
        buttonEdu1.setVisible(false);
        buttonEdu2.setVisible(false);
        buttonEdu3.setLabel(mcsCANCELAR);
        break;
      case mclNo:
        buttonEdu1.setVisible(false);
        buttonEdu2.setLabel(mcsNO);
        buttonEdu3.setVisible(false);
        break;
      // Unknown codes change nothing, so all three buttons keep their default labels.
      default:
    }
  }

  private void initComponents() {
    panel1 = new Panel();
    textFieldCZ1 = new TextFieldCZ();
    panel2 = new Panel();
    buttonEdu1 = new ButtonCZ();
    buttonEdu2 = new ButtonCZ();
    buttonEdu3 = new ButtonCZ();
    textArea1 = new TextArea();
    this.setBackground(Color.white);
    // Forces modality even when the constructor was given false.
    this.setModal(true);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });
    // Two rows: the input field above the row of buttons.
    panel1.setLayout(new GridLayout(2, 0));
    panel1.add(textFieldCZ1);
    panel2.add(buttonEdu1);
    panel2.add(buttonEdu2);
    panel2.add(buttonEdu3);
    panel1.add(panel2);
    this.add(panel1, BorderLayout.SOUTH);
    textArea1.setBackground(new Color(255, 255, 255));
    textArea1.setEditable(false);
    textArea1.setRows(20);
    this.add(textArea1, BorderLayout.CENTER);
    this.pack();
  }

  private void buttonEdu3ActionPerformed(ActionEvent evt) {
    mlUltValor=mclCancelar;
    msUltValor="";
    closeDialog(null);
  }

  private void buttonEdu2ActionPerformed(ActionEvent evt) {
    mlUltValor=mclNo;
    msUltValor="";
    closeDialog(null);
  }

  /**
   * The first button reports mclSi whatever its label, so an OK button also returns 4, not mclOK.
   */
  private void buttonEdu1ActionPerformed(ActionEvent evt) {
    mlUltValor=mclSi;
    msUltValor=textFieldCZ1.getText();
    closeDialog(null);
  }

  private void closeDialog(WindowEvent evt) {
    // A non-null event comes only from the window's close box, which counts as cancel; the button
    // handlers pass null because they have already set the result.
    if(evt!=null){
      mlUltValor=mclCancelar;
      msUltValor="";
    }
    this.setVisible(false);
    this.dispose();
  }


  public static String showInputBox(Object parent,String psMensaje){

    // The parent argument is not used; the new Frame is the owner and is disposed once show()
    // returns.
    JDialogo loDialo=new JDialogo(new Frame(),true);
    loDialo.setMensaje(psMensaje);
    loDialo.ponerBotones(mclSiNo);
    loDialo.textFieldCZ1.setVisible(true);
    // show() blocks until a handler hides the modal dialog, so the static result is ready on the
    // next line.
    loDialo.show();
    loDialo.getOwner().dispose();
    // Holds the typed text only if the first button closed the dialog; No or closing the window
    // gives an empty string.
    return msUltValor;
  }


  public static int showDialog(Object parent,String psMensaje){
    return JDialogo.showDialog(parent,psMensaje,mclOK);
  }

  public static int showDialog(Object parent,String psMensaje,int plBotones){

    JDialogo loDialo=new JDialogo(new Frame(),true);
    loDialo.textFieldCZ1.setVisible(false);
    loDialo.setMensaje(psMensaje);
    loDialo.ponerBotones(plBotones);
    loDialo.show();
    loDialo.getOwner().dispose();
    return mlUltValor;
  }

  public void setMensaje(String psMensaje){
    if(psMensaje!=null){
      int lMax=psMensaje.length();
      // Splits the message into 40-character lines. For 85 characters, lCount is 3, giving chunks
      // 0–40, 40–80 and 80–85; a length of exactly 80 also gives 3, and its last chunk is empty,
      // adding a blank line. Text is appended, so repeated calls add to the message, and null is
      // ignored.
      int lCount=(psMensaje.length()/40)+1;
      int lFin=0;
      for(int i=0;i<lCount;i++){
        lFin=(i+1)*40;
        if(lFin>lMax) lFin=lMax;
        textArea1.append(psMensaje.substring(i*40,lFin)+String.valueOf((char)10));
      }
    }
  }

  public void actionPerformed(ActionEvent e){
  Object source=e.getSource();
    // Sources are compared by identity with the three buttons; events from any other source do
    // nothing.
    if(source==buttonEdu1)
      buttonEdu1ActionPerformed(e);
    if(source==buttonEdu2)
      buttonEdu2ActionPerformed(e);
    if(source==buttonEdu3)
      buttonEdu3ActionPerformed(e);
  }
}
