/*
 * Lets the user pick one certificate from an ICertificados and writes the choice back into it.
 * setDatos must come first: it stores the object, builds a tree with a fixed text root and one
 * child per X509Certificate, and preloads the alias and password. Selecting a certificate node
 * shows that certificate's alias in the text field. establecerDatos then pushes the selected
 * certificate and the password field's text into the same object. The password field and its label
 * stay hidden, so the password written back is the one setDatos preloaded, or empty.
 */
package lanleVo;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.security.cert.X509Certificate;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class JPanelCertificados extends JPanel {
	
	
    /**
     * Set by setDatos; selection handling and establecerDatos rely on it.
     */
    private ICertificados moCertificados;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPasswordField jPasswordField1;
    private JScrollPane jScrollPane1;
    private JTree jTreeCertificados;
    private JLabel lblContrasena;
    private JTextField txtCERTIFICADO;

    
    public JPanelCertificados() {
        initComponents();
        // The password field is hidden but still read by establecerDatos, so it silently carries
        // the preloaded value.
        jPasswordField1.enableInputMethods(true);
        jPasswordField1.setVisible(false);
        lblContrasena.setVisible(false);
    }
    
    public void setDatos(ICertificados poCertificados) throws Exception{
    	moCertificados = poCertificados;
    	rellenarListaCertificados();
        // A null alias or password leaves the matching field unchanged.
        if (moCertificados.getAlias()!= null){
            txtCERTIFICADO.setText(moCertificados.getAlias());
        }
        if (moCertificados.getPassword() != null){
            jPasswordField1.setText(moCertificados.getPassword());
        }
    }

    
    /**
     * Builds a fresh tree on every call, adding children in the order the list returns them; an
     * empty list yields only the root.
     */
    public void rellenarListaCertificados() throws Exception {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode( "Lista de certificados" );
        Vector loVector = moCertificados.getListaCertificados();
        for( int i = 0; i < loVector.size(); i++){
            // Each element must be an X509Certificate, otherwise the cast throws and the tree is
            // not replaced; the node text is the certificate's toString.
            X509Certificate xcert = (X509Certificate) loVector.get(i);
            root.add(new DefaultMutableTreeNode( xcert ));
         }

        // Replaces the tree created in initComponents, so the listener attached there goes with it
        // and a new one is attached here.
        jTreeCertificados = new JTree( root );
        jTreeCertificados.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				jTreeCertificadosValueChanged(e);
			}});
        jTreeCertificados.expandRow(1);
        // Swapping the viewport view is what makes the new tree visible in place of the old one.
        jScrollPane1.setViewportView(jTreeCertificados);
        jScrollPane1.repaint();
    }
    
    /**
     * Reads the last selected node; the text root and an empty selection are both rejected with an
     * exception that the dialog shows to the user.
     */
    public void establecerDatos() throws Exception {
        DefaultMutableTreeNode node= (DefaultMutableTreeNode)jTreeCertificados.getLastSelectedPathComponent();
        if (node == null || !(  node.getUserObject() instanceof  X509Certificate)){
        	throw new Exception( "No hay un certificado seleccionado ");
        }
        moCertificados.setX509Certificate(  (X509Certificate) node.getUserObject() );
        moCertificados.setPassword( jPasswordField1.getText() );
    }
    
    private void initComponents() {
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        // Placeholder tree shown until setDatos replaces it.
        jTreeCertificados = new JTree();
        jLabel1 = new JLabel();
        txtCERTIFICADO = new JTextField();
        lblContrasena = new JLabel();
        jPasswordField1 = new JPasswordField();
        setLayout(new GridBagLayout());
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Certificados", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 11)));
        // Fixed 281x260 size for the titled inner panel.
        jPanel1.setMinimumSize(new Dimension(281, 260));
        jPanel1.setPreferredSize(new Dimension(281, 260));
        jPanel1.setLayout(new GridBagLayout());
        jTreeCertificados.setFont(new Font("Dialog", Font.PLAIN, 11));
        jTreeCertificados.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jTreeCertificadosValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(jTreeCertificados);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only the scroll pane has weight inside the inner panel, so it takes all extra space
        // while the label and fields keep their natural height.
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 0, 0);
        jPanel1.add(jScrollPane1, gridBagConstraints);
        jLabel1.setText("Seleccione el certificado que quiere utilizar de la lista:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(jLabel1, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        jPanel1.add(txtCERTIFICADO, gridBagConstraints);
        lblContrasena.setText("Contraseña: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 0, 0);
        jPanel1.add(lblContrasena, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 0, 0);
        jPanel1.add(jPasswordField1, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The inner panel stretches horizontally in this panel, with a top inset of 10, and is
        // anchored to the top.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        add(jPanel1, gridBagConstraints);
    }
    
    /**
     * Ignores any selection that is not a certificate node, such as the root. Alias lookup errors
     * are swallowed, leaving the text field's previous content in place.
     */
    private void jTreeCertificadosValueChanged(TreeSelectionEvent evt) {
        try {
        	DefaultMutableTreeNode node= (DefaultMutableTreeNode)jTreeCertificados.getLastSelectedPathComponent();
            if (node == null || !(  node.getUserObject() instanceof  X509Certificate)){
            	return;
            }
            txtCERTIFICADO.setText(moCertificados.getCertificateAlias( (X509Certificate)node.getUserObject() ) );
        } catch (Exception ex) { }
    }
}
