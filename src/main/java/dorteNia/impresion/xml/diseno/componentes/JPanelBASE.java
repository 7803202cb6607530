package dorteNia.impresion.xml.diseno.componentes;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.diseno.JPanelDESIGN;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Base de las vistas de diseño de los objetos del informe: selección con el ratón, mover
 * arrastrando y redimensionar arrastrando la esquina inferior derecha. Al arrastrar, cada vista
 * escribe en el modelo su nueva posición (guardarDatos, o el texto en su mouseDragged) y se vuelve
 * a pintar cuando el modelo cambia desde fuera (propertyChange).
 */
public abstract class JPanelBASE extends JPanel implements KeyListener, MouseListener, MouseMotionListener, PropertyChangeListener {

    private static final long serialVersionUID = 1L;
    /** Píxeles desde la esquina inferior derecha en los que arrastrar redimensiona */
    private static final int mclEsquina = 8;
    /** Tamaño mínimo en píxeles al redimensionar */
    private static final int mclMinimo = 4;

    /**
     * true: los cambios del modelo vienen de fuera y la vista los muestra; la vista lo pone a
     * false mientras ella misma escribe en el modelo
     */
    protected boolean mbExterno = true;
    /** Informe del objeto */
    protected JxmlInforme moInforme;
    /** Panel de diseño que contiene la vista */
    protected JPanelDESIGN moPadre;
    /** Objeto de diseño de la vista, el que se selecciona */
    protected IxmlObjetos moDesign;

    private Point moInicioRaton;
    private Rectangle moInicioBounds;
    private boolean mbRedimensionar;

    public JPanelBASE() {
        // The view must be focusable so that the requestFocus in mousePressed routes Escape to
        // keyPressed.
        setFocusable(true);
        addKeyListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * @return el objeto del modelo que muestra la vista
     */
    public abstract IxmlObjetos getXMLObjeto();

    /**
     * Rellena la vista con los valores del modelo
     */
    protected abstract void mostrarDatos();

    /**
     * Escribe en el modelo la posición de la vista tras arrastrarla; mbExterno está a false
     */
    protected void guardarDatos() {
    }

    /**
     * Pone el objeto de una vista transparente que lo pinta con su borde (cuadrado, línea,
     * imagen), la coloca y la hace seguir los cambios del objeto
     * @param poObjeto objeto del informe
     * @param poInforme el informe
     * @param poBorde borde que pinta el objeto
     */
    protected void setDatos(IxmlObjetos poObjeto, JxmlInforme poInforme, Border poBorde) {
        moInforme = poInforme;
        setOpaque(false);
        setBorder(poBorde);
        mostrarDatos();
        poObjeto.addPropertyChangeListener(this);
    }

    /**
     * Pone el panel de diseño de la vista; el objeto de diseño es el objeto del modelo
     * @param poPadre panel de diseño
     */
    public void setPadre(JPanelDESIGN poPadre) {
        moPadre = poPadre;
        // Until this runs, moPadre is null, and a mouse press selects nothing.
        moDesign = getXMLObjeto();
    }

    /**
     * @return el factor de centímetros a píxeles al zoom del informe
     */
    protected double getMulti() {
        return JPanelDESIGN.getMultiCMaPixel(moInforme.getDiseno().getZoom());
    }

    /**
     * Coloca la vista en un rectángulo del modelo, en centímetros, al zoom del informe
     */
    protected void setBoundsCM(Rectangle2D poRect) {
        double ldMulti = getMulti();
        // The casts truncate. At a factor of 40, 2.53 cm becomes 101.2 and then 101 px, which
        // getBoundsCM reads back as 2.525 cm.
        setBounds((int) (poRect.getX() * ldMulti), (int) (poRect.getY() * ldMulti),
                  (int) (poRect.getWidth() * ldMulti), (int) (poRect.getHeight() * ldMulti));
    }

    /**
     * @return el rectángulo de la vista en centímetros, al zoom del informe
     */
    protected Rectangle2D getBoundsCM() {
        double ldMulti = getMulti();
        // This divides without rounding, so it undoes setBoundsCM except for the truncation there.
        return new Rectangle2D.Double(getX() / ldMulti, getY() / ldMulti, getWidth() / ldMulti, getHeight() / ldMulti);
    }

    /**
     * El modelo ha cambiado: si el cambio viene de fuera se muestra; el panel de diseño recoloca
     * sus bandas
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // The view repaints itself and the design panel revalidates on every change, even changes
        // the view wrote itself.
        if (mbExterno) {
            mostrarDatos();
        }
        repaint();
        if (moPadre != null) {
            moPadre.revalidate();
            moPadre.repaint();
        }
    }

    /**
     * Selecciona la vista (con Control se añade a la selección) y empieza un movimiento o, si se
     * pulsa en la esquina inferior derecha, un cambio de tamaño
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (moPadre != null) {
            if (e.isControlDown()) {
                moPadre.getSeleccion().add(moDesign);
            } else {
                moPadre.getSeleccion().setSeleccionado(moDesign);
            }
            moPadre.repaint();
        }
        requestFocus();
        // Screen coordinates are used because the view moves under the pointer while dragging.
        // Coordinates relative to the view would shift with it.
        moInicioRaton = e.getLocationOnScreen();
        moInicioBounds = getBounds();
        // The press point is converted into this view's coordinates because the event's component
        // may be a different one. The corner test needs the view's own coordinates.
        mbRedimensionar = isEsquina(SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), this));
    }

    /**
     * Mueve la vista, o la redimensiona, lo que se ha movido el ratón desde que se pulsó, y lo
     * escribe en el modelo
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag with no press recorded in this view, or one that comes after mouseReleased, is
        // ignored.
        if (moInicioRaton == null) {
            return;
        }
        int llX = e.getXOnScreen() - moInicioRaton.x;
        int llY = e.getYOnScreen() - moInicioRaton.y;
        if (mbRedimensionar) {
            // Resizing keeps the top-left corner fixed, and width and height never fall below
            // mclMinimo. For example, a width of 50 dragged by -60 gives max(4, -10) = 4.
            setBounds(moInicioBounds.x, moInicioBounds.y,
                      Math.max(mclMinimo, moInicioBounds.width + llX), Math.max(mclMinimo, moInicioBounds.height + llY));
        } else {
            // Moving clamps at 0, so the view never goes left of or above its container's origin.
            setLocation(Math.max(0, moInicioBounds.x + llX), Math.max(0, moInicioBounds.y + llY));
        }
        if (getParent() != null) {
            getParent().repaint();
        }
        // While the view writes its own position, mbExterno is false. This stops the property
        // changes from guardarDatos from reloading the view from the model it is writing. The
        // previous value is restored, even if guardarDatos throws.
        boolean lbOld = mbExterno;
        mbExterno = false;
        try {
            guardarDatos();
        } finally {
            mbExterno = lbOld;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        moInicioRaton = null;
    }

    /**
     * Con el botón derecho se pone el nombre del objeto (los textos con nombre son los campos que
     * se limpian y rellenan)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            String lsNombre = JOptionPane.showInputDialog(this, "Nombre del objeto", getXMLObjeto().getNombre());
            // Null means the dialog was cancelled. An empty string is still stored as the name.
            if (lsNombre != null) {
                getXMLObjeto().setNombre(lsNombre);
            }
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // This uses the same corner test as mousePressed, so the cursor shows whether a press will
        // resize or move.
        setCursor(Cursor.getPredefinedCursor(isEsquina(e.getPoint()) ? Cursor.SE_RESIZE_CURSOR : Cursor.MOVE_CURSOR));
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Escape quita la selección
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && moPadre != null) {
            moPadre.getSeleccion().limpiar();
            moPadre.repaint();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    private boolean isEsquina(Point poPunto) {
        // The corner is the last mclEsquina pixels on both axes. For a 100 by 50 view, that means
        // x >= 92 and y >= 42.
        return poPunto.x >= getWidth() - mclEsquina && poPunto.y >= getHeight() - mclEsquina;
    }
}
