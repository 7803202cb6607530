/*
 * Shows a modal dialog built around a JPanelCertificados and hands it the ICertificados object
 * passed to the constructor. The panel fills its tree from that object. Aceptar asks the panel to
 * write the chosen certificate and password back into the same object and closes only if that
 * succeeds, while Cancelar closes without writing anything. Because the window's close box is
 * ignored, the two buttons are the only way out. The main method opens the dialog and then signs
 * and verifies a sample byte array with whatever the object holds afterwards.
 */
package lanleVo;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lanviNix.JGUIxConfigGlobal;

public class JFrameSeleccionarCertificado extends JDialog {
	
    private JButton btnAceptar;
    private JButton btnCancelar;
    private JPanel jPanel1;
    private JPanelCertificados jPanelCertificados1;

    
    public JFrameSeleccionarCertificado(Window parent,  ICertificados poCertificados) {
        super(parent);
        // Being modal, setVisible(true) blocks its caller until dispose runs, which is what lets
        // main sign only after the user has chosen.
        setModal(true);
        initComponents();
        // An icon is set only when the global configuration supplies one, and the cast requires
        // that icon to be an ImageIcon.
        if ( JGUIxConfigGlobal.getInstancia().getMostrarPantalla().getImagenIcono() != null){
            this.setIconImage(  ( (ImageIcon) JGUIxConfigGlobal.getInstancia().getMostrarPantalla().getImagenIcono() ).getImage() );
        }
        // A failure while loading the certificate list is only printed, so the dialog still opens
        // with whatever the panel already held.
        try{
            jPanelCertificados1.setDatos( poCertificados );
        }catch(Exception ex){ ex.printStackTrace();  }
    }
    
    private void initComponents() {
        jPanelCertificados1 = new JPanelCertificados();
        jPanel1 = new JPanel();
        btnAceptar = new JButton();
        btnCancelar = new JButton();
        // The close box does nothing, so the dialog closes only through Aceptar or Cancelar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().add(jPanelCertificados1, BorderLayout.CENTER);
        btnAceptar.setText("Aceptar");
        btnAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAceptarActionPerformed(evt);
            }
        });
        jPanel1.add(btnAceptar);
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jPanel1.add(btnCancelar);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        pack();
    }
    
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
    
    /**
     * establecerDatos throws when no certificate node is selected; dispose is then skipped and the
     * dialog stays open showing the exception.
     */
    private void btnAceptarActionPerformed(java.awt.event.ActionEvent evt) {
    	try{
    		jPanelCertificados1.establecerDatos();
        	dispose();
    	}catch(Exception ex){
    		ex.printStackTrace();
			JOptionPane.showMessageDialog(rootPane, ex);
    	}
    }
    
    
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The sign and verify calls after setVisible run only once the modal dialog
                    // has closed.
                    ICertificados loCert = new JCertificadosSUN();
                    new JFrameSeleccionarCertificado(null,  loCert).setVisible(true);
                    byte[] lab  = loCert.sign("pepe".getBytes());
                    System.out.println( loCert.getTransFormarABASE64(lab) );
                    System.out.println(  "    La verificacion result:  " + loCert.verificar("pepe".getBytes(), lab) + "!!!\n" );
                } catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(new JLabel(), ex);
                }
            }
        });
    }
}
