/*
 * Swing panel that shows, replaces or removes the single pkcs12 certificate kept as a document
 * record in moDoc. setDatos binds the record, group values and password, then calls ponerIcono,
 * which opens the stored file, reads its first certificate into moCert and writes subject CN, OU,
 * issuer CN and validity dates into the label as HTML. The add button picks a .pfx or .p12 file,
 * asks for its password until the keystore opens or the user cancels, then fills, validates and
 * saves the record and refreshes the label. The remove button deletes the record and refreshes.
 * Clicking the label shows the same details in a message. moCert and msCertPassword are shared by
 * every step, so each successful load replaces them.
 */
package norneDor.forms;

import ListDatos.IResultado;

import java.awt.Cursor;
import java.io.File;
import java.security.Principal;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.security.auth.x500.X500Principal;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

import utiles.JDepuracion;

import norneDor.tablasExtend.JTEEDOCUMENTOS;

import lanviNix.JGUIxConfigGlobalModelo;
import lanviNix.msgbox.JMsgBox;

import lanleVo.JCertificadosSUN;

/**
 * setDatos must run before either button is used, because both handlers and ponerIcono work on
 * moDoc, which starts as null.
 */
public class JPanelDocCertificado extends javax.swing.JPanel {

    private JTEEDOCUMENTOS moDoc = null;
    private String msDirActual = "";  //Directorio actual de selección de certificado
    /**
     * Last text placed on the label: "Vacío", "Error" or the HTML details. It is put back when the
     * file chooser is cancelled.
     */
    private String msTextoCert = "";
    /**
     * msGrupo and msGrupoIdent are copied into the record on every save. msGrupoIdent also becomes
     * its NOMBRE.
     */
    private String msGrupo;
    private String msGrupoIdent;
    /**
     * Only read when the add button finds no record and has to create one.
     */
    private String msCodigoDoc;
    /**
     * This password is used to reopen the stored pkcs12 file in ponerIcono. It is replaced by
     * the password accepted in the dialog; a cancelled dialog leaves it unchanged.
     */
    private String msCertPassword;
    /**
     * Certificate currently loaded. ponerIcono, getSolicitudCertPassword and btnMasActionPerformed
     * each replace it with a fresh instance.
     */
    private JCertificadosSUN moCert;

    /**
     * Creates new form JPanelDocCertificado
     */
    public JPanelDocCertificado() {
        initComponents();
    }

    /**
     * Stores the record and the password, then loads and displays the certificate at once. Any
     * failure while opening the keystore is caught inside ponerIcono and shows up as "Error" on
     * the label, not as an exception.
     */
    public void setDatos(JTEEDOCUMENTOS poDoc, String psGrupo, String psGrupoIdent, String psPassword) throws Exception {
        this.moDoc = poDoc;
        msGrupo = psGrupo;
        msGrupoIdent = psGrupoIdent;
        msCertPassword = psPassword;
        ponerIcono();
    }

    /**
     * Declared to throw but only assigns. The value must be set before the add button is used on a
     * panel that has no record yet.
     */
    public void setCodigoDoc(String psCodigoDoc) throws Exception {
        msCodigoDoc = psCodigoDoc;
    }

    public String getCertPassword() {
        return msCertPassword;
    }

    public void setCertPassword(String msCertPassword) {
        this.msCertPassword = msCertPassword;
    }

    /**
     * Three outcomes: no record gives "Vacío" with the default cursor; a record that opens gives
     * the HTML details; a record that fails to open gives "Error". Both record cases get the hand
     * cursor, which hints that the label can be clicked.
     */
    private void ponerIcono() throws Exception {
        if (!moDoc.moveFirst()) {
            this.imgPDF.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            msTextoCert = "Vacío";
        } else {
            try {
                moCert = new JCertificadosSUN();
                // The file is read from the record's local copy with the password held at that
                // moment. A wrong password therefore ends in the catch below.
                moCert.setKeyStore("pkcs12", moDoc.getFicheroLocal().getAbsolutePath(), msCertPassword);
                // Only the first certificate in the keystore list is used. An empty list throws
                // here and is caught as "Error".
                moCert.setX509Certificate((X509Certificate) moCert.getListaCertificados().get(0));

                msTextoCert = getDatosCertificado();

                //Borrar fichero temporal
                moDoc.borrarFicheroTemporalSiExiste();
            } catch (Throwable ex) {
                // Throwable, not Exception, is caught, so even errors raised while loading the
                // keystore only change the label and are logged.
                msTextoCert = "Error";
                JDepuracion.anadirTexto(getClass().getName(), ex);
            }
            this.imgPDF.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
        this.imgPDF.setText(msTextoCert);
    }

    /**
     * Builds the label and message text from moCert. Any exception, including a null moCert, is
     * logged and yields an empty string, so callers never have to handle a failure.
     */
    private String getDatosCertificado() {
        try {
            // Podemos coger el certifiado del modelo.
            X509Certificate loCertificado = moCert.getX509Certificate();
            String lsCNDestinatario = getCN(loCertificado.getSubjectDN());

            // Obtenemos la fecha de emision y la de caducidad formateadas
            DateFormat loFormatoFecha = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            // Both validity dates use the pattern day-month-year with a 24-hour time, for example
            // 05-03-2021 14:30:00.
            String lsFechaEmision = loFormatoFecha.format(loCertificado.getNotBefore());
            String lsFechaCaducidad = loFormatoFecha.format(loCertificado.getNotAfter());

            // Obtenemos el CN de la entidad certificadora
            String lsCA = getCN(loCertificado.getIssuerDN());
            String lsOU = getOU();
            // The lines are joined with <br> inside <html> because a JLabel renders HTML text on
            // several lines.
            return "<html>Sujeto: " + lsCNDestinatario + "<br>OU: " + lsOU + "<br>Entidad Certificadora: " + lsCA + "<br>"
                    + "Fecha de emisión: " + lsFechaEmision + "<br>Fecha caducidad: " + lsFechaCaducidad + "</html>";
        } catch (Exception e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
        }
        return "";
    }

    //Obtenemos el CN de un objeto Principal
    private String getCN(Principal poCertificado) {
        // En este objeto Principal nos viene el CN
        String[] lsDatos = poCertificado.toString().split(",");
        String lsCN = "";
        for (int i = 0; i < lsDatos.length; i++) {
            String[] lsAux = lsDatos[i].trim().split("=");
            if (lsAux[0].equalsIgnoreCase("CN")) {
                lsCN = lsAux[1];
            }
        }
        return lsCN;
    }

    //Obtenemos el OU del certificado
    public String getOU() {
        String lsOU = "";
        try {
            X500Principal poCertificado = moCert.getX509Certificate().getSubjectX500Principal();
            String[] lsDatos = poCertificado.toString().split(",");
            for (int i = 0; i < lsDatos.length; i++) {
                String[] lsAux = lsDatos[i].trim().split("=");
                if (lsAux[0].equalsIgnoreCase("OU")) {
                    lsOU = lsAux[1];
                    return lsOU;
                }
            }
            return lsOU;
        } catch (NullPointerException ex) {
            JDepuracion.anadirTexto(getClass().getName(), "Error: no se encuentra el certificado. Después de añadir un nuevo certificado hay que guardarlo pulsando en Aceptar");
        } catch (Exception e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
        }
        return lsOU;
    }

    /**
     * Layout: the label fills an inner panel spanning two rows, with the add button above the
     * remove button on its right.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        imgPDF = new javax.swing.JLabel();
        btnMas = new javax.swing.JButton();
        btnMenos = new javax.swing.JButton();

        setBackground(new java.awt.Color(255, 255, 255));
        setToolTipText("Establecer imagen");
        setLayout(new java.awt.GridBagLayout());

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        imgPDF.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        imgPDF.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                imgPDFMouseClicked(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        jPanel1.add(imgPDF, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridheight 2 lets the label's panel stand beside both buttons.
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

        btnMas.setBackground(new java.awt.Color(255, 255, 255));
        btnMas.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        btnMas.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lanviNix/images/mas.png"))); // NOI18N
        btnMas.setToolTipText("Añadir imagen/PDF ");
        btnMas.setFocusable(false);
        btnMas.setIconTextGap(1);
        btnMas.setPreferredSize(new java.awt.Dimension(25, 25));
        btnMas.setRequestFocusEnabled(false);
        btnMas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMasActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // REMAINDER ends the row after btnMas, so btnMenos is placed on the next row.
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        add(btnMas, gridBagConstraints);

        btnMenos.setBackground(new java.awt.Color(255, 255, 255));
        btnMenos.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14)); // NOI18N
        btnMenos.setIcon(new javax.swing.ImageIcon(getClass().getResource("/lanviNix/images/menos.png"))); // NOI18N
        btnMenos.setToolTipText("Borrar");
        btnMenos.setFocusable(false);
        btnMenos.setIconTextGap(1);
        btnMenos.setPreferredSize(new java.awt.Dimension(25, 25));
        btnMenos.setRequestFocusEnabled(false);
        btnMenos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMenosActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        add(btnMenos, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The message is rebuilt from moCert, not copied from the label. When no certificate has ever
     * loaded it is empty.
     */
    private void imgPDFMouseClicked(java.awt.event.MouseEvent evt) {
        try {
            JMsgBox.mensajeInformacionNoModal(this, getDatosCertificado());
        } catch (Throwable e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
            JGUIxConfigGlobalModelo.getInstancia().getMostrarPantalla().mensajeErrorYLog(this, e, null);
        }
    }

    /**
     * Returns a password only after it has been proven to open psFile as pkcs12 and to yield a
     * first certificate. As a side effect it leaves moCert set to that certificate.
     */
    private String getSolicitudCertPassword(String psFile) throws Exception {
        final JPanel loPanel = new JPanel();
        final JLabel label = new JLabel("Introduzca la clave del certificado");
        final JPasswordField pass = new JPasswordField(25);
        pass.enableInputMethods(true);

        // Queued on the event thread so the focus request runs once the modal dialog below is
        // showing. Called directly, it would happen before the field is visible.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                pass.requestFocus();
            }
        });

        loPanel.add(label);
        loPanel.add(pass);
        String[] options = new String[]{"Aceptar", "Cancelar"};
        // A null parent centres the dialog on the screen rather than over this panel.
        int option = JOptionPane.showOptionDialog(null, loPanel, "Proporcione la contraseña del certificado",
                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE,
                null, options, options[0]);
        // Option 0 is "Aceptar". Cancel, or closing the dialog (-1), falls through and returns null.
        if (option == 0) {
            String lsPassWord = new String(pass.getPassword());
            try {
                moCert = new JCertificadosSUN();
                moCert.setKeyStore("pkcs12", psFile, lsPassWord);
                moCert.setX509Certificate((X509Certificate) moCert.getListaCertificados().get(0));
                return lsPassWord;
            } catch (Exception ex) {
                JDepuracion.anadirTexto(getClass().getName(), ex);
                JMsgBox.mensajeError(this, "Certificado no valido u contraseña incorrecta.");
                // After a bad password or file the user is asked again by a recursive call. This
                // repeats until a password works or the dialog is cancelled.
                return getSolicitudCertPassword(psFile);
            }
        }
        return null; //cancelar
    }

    /**
     * Handles picking a new certificate. Password failures are dealt with in the dialog; save
     * failures raise an error message; every path that gets a file ends by refreshing the label
     * from the record.
     */
    private void btnMasActionPerformed(java.awt.event.ActionEvent evt) {

        try {
            //Selector de documento
            //Extensiones
            JFileChooser loOpen = new JFileChooser(FileSystemView.getFileSystemView().getHomeDirectory());
            loOpen.setDialogTitle("Seleccione el certificado pkcs12");

            // disable the "All files" option.
            loOpen.setAcceptAllFileFilterUsed(false);
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Certificado pkcs12 (.pfx, .p12)", "pfx", "p12");
            loOpen.addChoosableFileFilter(filter);

            // Reopens the chooser in the folder of the last chosen file. On first use it starts in
            // the home directory.
            if (!msDirActual.equals("")) {
                loOpen.setCurrentDirectory(new File(msDirActual));
            }
            int returnVal = loOpen.showOpenDialog(new JLabel()); // using a Swing component

            if (returnVal == JFileChooser.APPROVE_OPTION) { //Ha seleccionado un fichero
                try {
                    //obtener el archivo
                    final File loFile = loOpen.getSelectedFile();
                    final String lsPassword = getSolicitudCertPassword(loFile.getAbsolutePath());
                    // A cancelled password dialog leaves msCertPassword untouched. ponerIcono
                    // reloads the stored certificate because the dialog may have replaced moCert.
                    if (lsPassword == null) { //cancelar: se queda el certificado guardado y su clave
                        ponerIcono();
                        return;
                    }
                    // The new password is kept from here on, even if the save below fails.
                    msCertPassword = lsPassword;

                    try {
                        moCert = new JCertificadosSUN();
                        moCert.setKeyStore("pkcs12", loFile.getAbsolutePath(), msCertPassword);
                        moCert.setX509Certificate((X509Certificate) moCert.getListaCertificados().get(0));

                        //Guardar nuevo fichero si no existe
                        if (!moDoc.moveFirst()) {
                            moDoc.moList.addNew();
                            moDoc.getCODIGODOCUMENTO().setValue(msCodigoDoc);
                        }
                        moDoc.getGRUPO().setValue(msGrupo);
                        moDoc.getGRUPOIDENT().setValue(msGrupoIdent);
                        moDoc.getNOMBRE().setValue(msGrupoIdent);
                        moDoc.setDatosDefecto(loFile);
                        moDoc.validarCampos();
                        //Guardar fichero nuevo
                        IResultado loResult = moDoc.guardar(null, false);
                        if (!loResult.getBien()) {
                            throw new Exception(loResult.getMensaje());
                        }
                        // Set only after a successful save, so the ponerIcono call below reads the
                        // newly chosen file.
                        moDoc.setFicheroLocal(loFile);

                    } catch (Exception ex) {
                        JMsgBox.mensajeError(this, "Certificado no valido u contraseña incorrecta. (" + ex.toString() + ")");
                    }

                    //Guardar directorio actual
                    msDirActual = loOpen.getSelectedFile().getParent();
                    ponerIcono();
                } catch (Exception ex) {
                    JDepuracion.anadirTexto(getClass().getName(), ex);
                }
            } else { //Cancelar
                // Restores the previous text, leaving the label as it was.
                this.imgPDF.setText(msTextoCert);
            }
        } catch (Exception ex) {
            JDepuracion.anadirTexto(getClass().getName(), ex);
            JGUIxConfigGlobalModelo.getInstancia().getMostrarPantalla().mensajeErrorYLog(this, ex, null);
        }

    }

    /**
     * Deletes the record and redraws. If moveFirst then finds no record, the label shows "Vacío".
     */
    private void btnMenosActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            moDoc.borrar();
            ponerIcono();
        } catch (Throwable e) {
            JDepuracion.anadirTexto(getClass().getName(), e);
            JGUIxConfigGlobalModelo.getInstancia().getMostrarPantalla().mensajeErrorYLog(this, e, null);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton btnMas;
    private javax.swing.JButton btnMenos;
    private javax.swing.JLabel imgPDF;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables
}
