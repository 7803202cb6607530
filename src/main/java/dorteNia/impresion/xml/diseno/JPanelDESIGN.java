package dorteNia.impresion.xml.diseno;

import dorteNia.impresion.xml.IxmlObjetos;
import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlCuadrado;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlImagen;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLinea;
import dorteNia.impresion.xml.JxmlTexto;
import dorteNia.impresion.xml.diseno.componentes.JPanelBASE;
import dorteNia.impresion.xml.diseno.componentes.JPanelCuadradoVIEW;
import dorteNia.impresion.xml.diseno.componentes.JPanelImagenVIEW;
import dorteNia.impresion.xml.diseno.componentes.JPanelLineaVIEW;
import dorteNia.impresion.xml.diseno.componentes.JPanelTextoVIEW;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionMover;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import utiles.IListaElementos;
import utiles.JListaElementos;

/**
 * Panel de diseño de un informe: la página a su tamaño en centímetros por el zoom, con una franja
 * por banda (una debajo de otra) y en cada franja la vista de cada objeto. Lleva la selección, el
 * copiar y pegar y el fondo no imprimible.
 */
public class JPanelDESIGN extends JPanel {

    private static final long serialVersionUID = 1L;
    /** Píxeles por centímetro a zoom 1: un píxel por punto (72 por pulgada) */
    public static final double mcdPixelPorCm = 72 / 2.54;
    /** Desplazamiento en centímetros de lo pegado respecto a lo copiado */
    private static final double mcdDespPegar = 0.5;

    private JxmlInforme moInforme;
    private final JSeleccion moSeleccion = new JSeleccion();
    private final IListaElementos<IxmlObjetos> moCopiados = new JListaElementos<IxmlObjetos>();
    private final IListaElementos<JPanelBanda> moBandas = new JListaElementos<JPanelBanda>();
    private Image moFondo;

    public JPanelDESIGN() {
        // Null layout: doLayout places the band strips and each view places itself.
        super(null);
        setBackground(Color.white);
    }

    /**
     * @param pdZoom zoom del diseño
     * @return los píxeles por centímetro a ese zoom
     */
    public static double getMultiCMaPixel(double pdZoom) {
        return mcdPixelPorCm * pdZoom;
    }

    /**
     * Muestra el informe: una franja por banda con las vistas de sus objetos
     */
    public void setDatos(JxmlInforme poInforme) {
        moInforme = poInforme;
        // Views, strips and the selection are cleared first, so nothing from the previous report
        // stays selected.
        removeAll();
        moBandas.clear();
        moSeleccion.limpiar();
        for (JxmlBanda loBanda : poInforme.getBandas()) {
            JPanelBanda loPanel = new JPanelBanda(loBanda);
            for (IxmlObjetos loObj : loBanda.getObjetos()) {
                // Objects with no view, such as fonts, are left out.
                JPanelBASE loVista = crearVista(loObj);
                if (loVista != null) {
                    // cada objeto encima de los anteriores, como se imprimen
                    loPanel.add(loVista, 0);
                }
            }
            moBandas.add(loPanel);
            add(loPanel);
        }
        revalidate();
        repaint();
    }

    public JSeleccion getSeleccion() {
        return moSeleccion;
    }

    /**
     * Añade un objeto nuevo al informe. Una fuente se añade con un nombre nuevo y la toman los
     * textos seleccionados; los demás objetos van a la banda del primer objeto seleccionado (o a
     * la primera) y quedan seleccionados. A una imagen sin fichero se le pide el fichero.
     * @param poObj objeto nuevo (JFactoryDesignXML)
     */
    public void addNuevo(IxmlObjetos poObj) {
        if (poObj instanceof JxmlFuente) {
            addFuente((JxmlFuente) poObj);
            return;
        }
        // If the chooser is cancelled, the image is still added with an empty file.
        if (poObj instanceof JxmlImagen && ((JxmlImagen) poObj).getArchivo().isEmpty()) {
            JFileChooser loFileM = new JFileChooser();
            loFileM.setFileFilter(new FileNameExtensionFilter("Imágenes", "png", "jpg", "jpeg", "gif"));
            if (loFileM.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                ((JxmlImagen) poObj).setArchivo(loFileM.getSelectedFile().getAbsolutePath());
            }
        }
        // This is the band of the first selected object, or else the first band, which is created
        // if the report has none.
        JPanelBanda loPanel = getBandaSeleccion();
        loPanel.moBanda.add(poObj);
        JPanelBASE loVista = crearVista(poObj);
        // Index 0 puts the new view in front of the ones already there.
        loPanel.add(loVista, 0);
        // The selection is replaced by the new object alone.
        moSeleccion.setSeleccionado(poObj);
        revalidate();
        repaint();
    }

    private void addFuente(JxmlFuente poFuente) {
        // The count starts at size + 1 and skips taken names. With fonts "general" and "fuente3",
        // it tries fuente3 and then uses fuente4.
        int i = moInforme.getFuentes().size() + 1;
        while (moInforme.getFuente("fuente" + i) != null) {
            i++;
        }
        poFuente.setNombre("fuente" + i);
        moInforme.add(poFuente);
        // The selection itself does not change; only the selected texts take the new font.
        for (Object loObj : moSeleccion.getSeleccionados()) {
            if (loObj instanceof JxmlTexto) {
                ((JxmlTexto) loObj).setFuente(poFuente.getNombre());
            }
        }
    }

    /**
     * Copia los objetos seleccionados (se guarda una copia de cada uno tal como están ahora)
     * @throws Exception si no hay nada seleccionado
     */
    public void copiar() throws Exception {
        if (moSeleccion.getSeleccionados().isEmpty()) {
            throw new Exception("No hay ningún objeto seleccionado");
        }
        // The copy is cleared only after the check, so copying with nothing selected keeps the
        // previous copy. Copies are taken now, so later edits to the originals do not change what
        // is pasted.
        moCopiados.clear();
        for (Object loObj : moSeleccion.getSeleccionados()) {
            moCopiados.add(JFactoryDesignXML.getInstance().getCopia((IxmlObjetos) loObj));
        }
    }

    /**
     * Pega una copia nueva de lo copiado, medio centímetro más abajo y a la derecha; lo pegado
     * queda seleccionado
     * @throws Exception si no se ha copiado nada
     */
    public void pegar() throws Exception {
        if (moCopiados.isEmpty()) {
            throw new Exception("No hay nada copiado");
        }
        IListaElementos<IxmlObjetos> loPegados = new JListaElementos<IxmlObjetos>();
        for (IxmlObjetos loObj : moCopiados) {
            // It is copied again on each paste, so the stored copies never enter the report and
            // two pastes give distinct objects.
            IxmlObjetos loNuevo = JFactoryDesignXML.getInstance().getCopia(loObj);
            JOperacionMover.mover(loNuevo, mcdDespPegar, mcdDespPegar);
            loPegados.add(loNuevo);
        }
        // addNuevo replaces the selection each time, so every pasted object lands in the band
        // chosen for the first one. The full selection is rebuilt below.
        for (IxmlObjetos loNuevo : loPegados) {
            addNuevo(loNuevo);
        }
        moSeleccion.limpiar();
        for (IxmlObjetos loNuevo : loPegados) {
            moSeleccion.add(loNuevo);
        }
        // lo copiado pasa a ser lo pegado, para que pegar otra vez siga bajando
        moCopiados.clear();
        moCopiados.addAll(loPegados);
        repaint();
    }

    /**
     * Pide una imagen de fondo para diseñar encima de ella (un impreso escaneado...); no es parte
     * del informe y no se imprime. Si no se elige ninguna se quita el fondo.
     * @throws Exception si la imagen no se puede leer
     */
    public void cambiarFondo() throws Exception {
        JFileChooser loFileM = new JFileChooser();
        loFileM.setFileFilter(new FileNameExtensionFilter("Imágenes", "png", "jpg", "jpeg", "gif"));
        File loFile = null;
        if (loFileM.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            loFile = loFileM.getSelectedFile();
        }
        setFondo(loFile);
    }

    /**
     * @param poFile imagen de fondo, null para quitarlo
     * @throws Exception si la imagen no se puede leer
     */
    public void setFondo(File poFile) throws Exception {
        // Null removes the background.
        if (poFile == null) {
            moFondo = null;
        } else {
            // ImageIO.read returns null when no reader knows the format and throws IOException on
            // read errors.
            moFondo = ImageIO.read(poFile);
            if (moFondo == null) {
                throw new Exception("El fichero " + poFile + " no es una imagen");
            }
        }
        repaint();
    }

    private JPanelBanda getBandaSeleccion() {
        // Selected objects are tried in selection order. The first one found in a band decides.
        for (Object loObj : moSeleccion.getSeleccionados()) {
            for (JPanelBanda loPanel : moBandas) {
                if (loPanel.moBanda.getObjetos().contains(loObj)) {
                    return loPanel;
                }
            }
        }
        // With no bands, a "general" extensible band is added to the report itself, not only to
        // the view.
        if (moBandas.isEmpty()) {
            JxmlBanda loBanda = new JxmlBanda();
            loBanda.setNombre("general");
            loBanda.setExtensible(true);
            moInforme.add(loBanda);
            JPanelBanda loPanel = new JPanelBanda(loBanda);
            moBandas.add(loPanel);
            add(loPanel);
        }
        return moBandas.get(0);
    }

    private JPanelBASE crearVista(IxmlObjetos poObj) {
        JPanelBASE loVista;
        if (poObj instanceof JxmlTexto) {
            JPanelTextoVIEW loTexto = new JPanelTextoVIEW();
            loTexto.setDatos((JxmlTexto) poObj, moInforme);
            loVista = loTexto;
        } else if (poObj instanceof JxmlCuadrado) {
            JPanelCuadradoVIEW loCuadrado = new JPanelCuadradoVIEW();
            loCuadrado.setDatos((JxmlCuadrado) poObj, moInforme);
            loVista = loCuadrado;
        } else if (poObj instanceof JxmlLinea) {
            JPanelLineaVIEW loLinea = new JPanelLineaVIEW();
            loLinea.setDatos((JxmlLinea) poObj, moInforme);
            loVista = loLinea;
        } else if (poObj instanceof JxmlImagen) {
            JPanelImagenVIEW loImagen = new JPanelImagenVIEW();
            loImagen.setDatos((JxmlImagen) poObj, moInforme);
            loVista = loImagen;
        } else {
            return null;
        }
        // The view gets the panel before it is added to a band strip.
        loVista.setPadre(this);
        return loVista;
    }

    /**
     * Las franjas de las bandas una debajo de otra, cada una del alto que ocupa al imprimir; la
     * última llega hasta el final de la página
     */
    @Override
    public void doLayout() {
        if (moInforme == null) {
            return;
        }
        // Every size is centimetres times pixels per centimetre, truncated to int.
        double ldMulti = getMultiCMaPixel(moInforme.getDiseno().getZoom());
        int llAncho = (int) (moInforme.getAncho() * ldMulti);
        int llAltoPagina = (int) (moInforme.getAlto() * ldMulti);
        int llY = 0;
        for (int i = 0; i < moBandas.size(); i++) {
            JPanelBanda loPanel = moBandas.get(i);
            // The strip is the larger of the design height and the print height. With alto 0 and a
            // print height of 1.5 cm, it is 42 px at zoom 1.
            int llAlto = (int) (Math.max(loPanel.moBanda.getAlto(), loPanel.moBanda.getAltoImpresion()) * ldMulti);
            if (i == moBandas.size() - 1) {
                // The last strip reaches the page end. On a 841 px page whose earlier strips take
                // 100 px, it gets at least 741 px.
                llAlto = Math.max(llAlto, llAltoPagina - llY);
            }
            loPanel.setBounds(0, llY, llAncho, llAlto);
            llY += llAlto;
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (moInforme == null) {
            return super.getPreferredSize();
        }
        double ldMulti = getMultiCMaPixel(moInforme.getDiseno().getZoom());
        double ldAlto = 0;
        for (JPanelBanda loPanel : moBandas) {
            ldAlto += Math.max(loPanel.moBanda.getAlto(), loPanel.moBanda.getAltoImpresion());
        }
        // The panel is at least one page high, and taller when the bands add up to more.
        return new Dimension((int) (moInforme.getAncho() * ldMulti), (int) (Math.max(ldAlto, moInforme.getAlto()) * ldMulti));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // This runs before the children are painted, so the background lies under the views. It is
        // stretched to the page size without keeping its proportions.
        if (moFondo != null && moInforme != null) {
            double ldMulti = getMultiCMaPixel(moInforme.getDiseno().getZoom());
            g.drawImage(moFondo, 0, 0, (int) (moInforme.getAncho() * ldMulti), (int) (moInforme.getAlto() * ldMulti), this);
        }
    }

    /**
     * Franja de una banda: sus vistas, una línea discontinua al final y un marco rojo alrededor de
     * las vistas seleccionadas
     */
    private class JPanelBanda extends JPanel {

        private static final long serialVersionUID = 1L;
        private final JxmlBanda moBanda;

        JPanelBanda(JxmlBanda poBanda) {
            super(null);
            moBanda = poBanda;
            // Transparent, so the page background and the background image show through.
            setOpaque(false);
        }

        @Override
        protected void paintChildren(Graphics g) {
            // The marks are drawn after the children so they stay on top.
            super.paintChildren(g);
            // A copy of the graphics is used so the stroke and colour changes do not reach later
            // painting. It is disposed at the end.
            Graphics2D loG = (Graphics2D) g.create();
            loG.setColor(Color.gray);
            loG.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{4}, 0));
            // getHeight() - 1 keeps the dashed line inside the strip.
            loG.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
            loG.setColor(Color.red);
            loG.setStroke(new BasicStroke(1));
            for (Component loComp : getComponents()) {
                if (loComp instanceof JPanelBASE && moSeleccion.isSelected(((JPanelBASE) loComp).getXMLObjeto())) {
                    // The frame lies one pixel outside the view on every side, so it does not
                    // cover the view's own border.
                    loG.drawRect(loComp.getX() - 1, loComp.getY() - 1, loComp.getWidth() + 1, loComp.getHeight() + 1);
                }
            }
            loG.dispose();
        }
    }
}
