/*
 * Shows a report text element at design time as a transparent text area. The area is placed and
 * sized in pixels from the element's destination rectangle, which is stored in centimetres and
 * scaled by the report zoom, and it uses the report font and the element colour. setDatos must run
 * before anything reads the model, because mostrarDatos dereferences both moTexto and moInforme.
 * Dragging converts the panel's pixel bounds back into centimetres and writes them to the model,
 * and losing focus writes the typed text back. Each write from the view clears the inherited
 * mbExterno flag for the call and restores its earlier value in a finally block.
 */
package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlTexto;
import dorteNia.impresion.xml.diseno.JPanelDESIGN;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * <p>Esta clase se utiliza para pintar y editar en tiempo de diseño.</p>
 */
public class JPanelTextoVIEW extends JPanelBASE implements PropertyChangeListener {

    /**
     * Model element shown by this view; it is null until setDatos is called.
     */
    private JxmlTexto moTexto;
    private JTextArea jTextAreaCZ1;
    private JTextField jTextFieldCZ1;

    /**
     * Constructor de la clase.
     */
    public JPanelTextoVIEW() {
        // Must run first, since the registrations below dereference both text components, which
        // initComponents creates.
        initComponents();

        // The default arrow cursor makes the area read as a movable design object
        // rather than an editable text field.
        jTextAreaCZ1.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Registering the panel itself compiles only because JPanelBASE provides the key and mouse
        // listener methods; these run alongside the adapters installed in initComponents.
        jTextAreaCZ1.addKeyListener(this);
        jTextFieldCZ1.addKeyListener(this);
        jTextAreaCZ1.addMouseListener(this);
        jTextFieldCZ1.addMouseListener(this);

    }

    /**
     * Obtiene los datos del modelo del informe
     * @param poTexto    El objeto Texto del informe
     * @param poInforme El objeto informe
     */
    public void setDatos(JxmlTexto poTexto, JxmlInforme poInforme) {
        // Both fields are set before mostrarDatos because it reads both, and the listener is added
        // only after the first paint from the model.
        moTexto   = poTexto;
        moInforme = poInforme;
        mostrarDatos();
        poTexto.addPropertyChangeListener(this);
    }

    /**
     * Returns null if setDatos has not been called yet.
     */
    @Override
    public IxmlObjetos getXMLObjeto() {
        return moTexto;
    }

    /**
     * Rellena los objetos gráficos con los valores de los objetos del modelo.
     */
    @Override
    protected void mostrarDatos() {
        this.jTextAreaCZ1.setText(moTexto.getTexto());
        // Each rectangle value in centimetres is multiplied by the zoom factor and truncated to
        // int; for example, with a factor of 40, x = 2.5 cm becomes 100 px.
        this.setBounds((int) (moTexto.getPosicionDestino().getX()*JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom())),
                       (int) (moTexto.getPosicionDestino().getY()*JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom())),
                       (int) (moTexto.getPosicionDestino().getWidth()*JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom())),
                       (int) (moTexto.getPosicionDestino().getHeight()*JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom())));

        // The element stores a font name, and the report resolves it; null means the name matched
        // no font.
        JxmlFuente loFuente = this.moInforme.getFuente(this.moTexto.getFuente());
        // The model is rewritten to the name of the font at index 0, so the lookup below succeeds;
        // this needs the report to hold at least one font.
        if (loFuente == null) {
            // Si no se encuentra la fuente, en tiempo de diseño se pone por defecto
            // la fuente con índice 0
            boolean lbOld = this.mbExterno;
            this.mbExterno = false;
            try {
                this.moTexto.setFuente(this.moInforme.getFuente(0).getNombre());
                this.mbExterno = true;
            } finally {
                this.mbExterno = lbOld;
            }
        }
        // The font object gives a Font already scaled for the zoom, so text size follows the same
        // zoom as the bounds.
        this.jTextAreaCZ1.setFont(this.moInforme.getFuente(this.moTexto.getFuente()).getFont(this.moInforme.getDiseno().getZoom()));
        this.jTextAreaCZ1.setForeground(this.moTexto.getColor());

    }

    /**
     * Focus is sent to the text area so that typed keys go into it instead of the container.
     */
    @Override
    public void requestFocus(){
        this.jTextAreaCZ1.requestFocus();
    }

    /**
     * The superclass handler runs first, and then whatever bounds the panel has are saved to the
     * model.
     */
    @Override
    public void mouseDragged(MouseEvent mme) {
        super.mouseDragged(mme);
        boolean lbOld = this.mbExterno;
        this.mbExterno = false;
        try {
            // This is the inverse of mostrarDatos: pixels are divided by the same factor, so with
            // 40 the value 100 px is stored as 2.5 cm.
            moTexto.setPosicionDestino(new Rectangle2D.Double(this.getX()/JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom()),
                                                              this.getY()/JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom()),
                                                              this.getWidth()/JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom()),
                                                              this.getHeight()/JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom())));
        } finally {
            this.mbExterno = lbOld;
        }
    }

    /**
     * Este método es llamado desde el constructor para inicializar el formulario.
     */
    private void initComponents() {
        jTextFieldCZ1 = new JTextField();
        jTextAreaCZ1 = new JTextArea();

        jTextFieldCZ1.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 255)));
        jTextFieldCZ1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTextFieldCZ1MousePressed(evt);
            }
        });
        jTextFieldCZ1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jTextFieldCZ1MouseDragged(evt);
            }
        });
        jTextFieldCZ1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jTextFieldCZ1ActionPerformed(evt);
            }
        });
        jTextFieldCZ1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextFieldCZ1FocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldCZ1FocusLost(evt);
            }
        });

        // The white background shows through because the text area is set non-opaque below.
        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.BorderLayout());

        jTextAreaCZ1.setColumns(20);
        jTextAreaCZ1.setRows(5);
        jTextAreaCZ1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 255)));
        jTextAreaCZ1.setOpaque(false);
        jTextAreaCZ1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTextAreaCZ1MousePressed(evt);
            }
        });
        jTextAreaCZ1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                jTextAreaCZ1MouseDragged(evt);
            }
        });
        jTextAreaCZ1.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextAreaCZ1FocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextAreaCZ1FocusLost(evt);
            }
        });
        // CENTER makes the text area fill the whole panel, so the panel bounds are also the area's
        // bounds.
        add(jTextAreaCZ1, BorderLayout.CENTER);

    }
    
    /**
     * Forwarding to the panel's own handler means a drag on the child also persists the new
     * position.
     */
    private void jTextFieldCZ1MouseDragged(MouseEvent evt) {
        this.mouseDragged(evt);
    }
    
    private void jTextFieldCZ1MousePressed(MouseEvent evt) {
    }
    
    private void jTextFieldCZ1FocusGained(FocusEvent evt) {
    }
    
    /**
     * Commits the field's text to the model when focus leaves it.
     */
    private void jTextFieldCZ1FocusLost(FocusEvent evt) {
        boolean lbOld = this.mbExterno;
        this.mbExterno = false;
        try {
            this.moTexto.setTexto(this.jTextFieldCZ1.getText());
        } finally {
            this.mbExterno = lbOld;
        }
    }
    
    private void jTextFieldCZ1TextValueChanged(TextEvent evt) {
        boolean lbOld = this.mbExterno;
        this.mbExterno = false;
        try {
            this.moTexto.setTexto(this.jTextFieldCZ1.getText());
        } finally {
            this.mbExterno = lbOld;
        }
    }
    
    private void jTextFieldCZ1ActionPerformed(ActionEvent evt) {
    }
    
    /**
     * Same forwarding as for the text field, so the panel handles drags that start on the text
     * area.
     */
    private void jTextAreaCZ1MouseDragged(MouseEvent evt) {
        this.mouseDragged(evt);
    }
    
    /**
     * Forwards the press to the panel handler, which starts any later drag.
     */
    private void jTextAreaCZ1MousePressed(MouseEvent evt) {
        this.mousePressed(evt);

    }
    
    private void jTextAreaCZ1FocusGained(FocusEvent evt) {
    }
    
    /**
     * Text edited in the area is written to the model when focus leaves the area, with the same
     * flag handling as the other writes.
     */
    private void jTextAreaCZ1FocusLost(FocusEvent evt) {
        boolean lbOld = this.mbExterno;
        this.mbExterno = false;
        try {
            this.moTexto.setTexto(this.jTextAreaCZ1.getText());
        } finally {
            this.mbExterno = lbOld;
        }
    }
    
    private void jTextAreaCZ1TextValueChanged(TextEvent evt) {
        boolean lbOld = this.mbExterno;
        this.mbExterno = false;
        try {
            this.moTexto.setTexto(this.jTextAreaCZ1.getText());
        } finally {
            this.mbExterno = lbOld;
        }
    }

}
