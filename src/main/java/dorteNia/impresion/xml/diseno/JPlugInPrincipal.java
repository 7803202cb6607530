/*
 * A Swing main window for a report-designer plug-in. procesarInicial builds a toolbar, a desktop
 * pane holding a start-up internal frame, a status bar, and the Archivo, Funciones informe and
 * Ayuda menus. It then hands the toolbar, menus and desktop to the host's main form through
 * JPlugInUtilidades and switches off three of the host's menu groups. The class keeps no report of
 * its own: every action looks up the active JPanelPreview through JDatosGeneralesP and works on
 * its JxmlInforme. Open and new build a report and show it in a new preview. Save, Jasper export,
 * print, preview and the bulk operations act on the active report, and the bulk operations run by
 * passing an operation object to visitar.
 */
package dorteNia.impresion.xml.diseno;

import dorteNia.impresion.pdf.JPDFImprimirInforme;
import dorteNia.impresion.xml.JxmlBanda;
import dorteNia.impresion.xml.JxmlFuente;
import dorteNia.impresion.xml.JxmlGuardarInforme;
import dorteNia.impresion.xml.JxmlGuardarInformeJasper;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLectorInforme;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionDimensiones;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionLimpiar;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionMover;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionRellenar;
import dorteNia.impresion.xml.diseno.operaciones.JOperacionZoom;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import utiles.JCadenas;
import utiles.JConversiones;

import lanviNix.controlProcesos.JProcesoThreadGroup;
import lanviNix.formsGenericos.CallBack;
import lanviNix.formsGenericos.IPanelControlador;
import lanviNix.formsGenericos.JMostrarPantallaParam;
import lanviNix.msgbox.JMsgBox;
import lanviNix.plugin.IPlugIn;
import lanviNix.plugin.IPlugInConsulta;
import lanviNix.plugin.IPlugInContexto;
import lanviNix.plugin.IPlugInFrame;
import lanviNix.plugin.JPlugInUtilidades;

import utilesx.JEjecutar;

/**
 * Implements IPlugIn so the host can drive it through the procesar* callbacks; ClipboardOwner is
 * met with an empty lostOwnership.
 */
public class JPlugInPrincipal extends JFrame implements IPlugIn, ClipboardOwner{
	private static final long serialVersionUID = 1L;
	/**
	 * Set as the action command of the Archivo menu in procesarInicial, once that menu exists.
	 */
	public static final String mcsArchivo="Archivo";
    private JButton btnAbrirInforme;
    private JButton btnCopiar;
    private JButton btnCuadrado;
    private JButton btnFondo;
    private JButton btnFuente;
    private JButton btnImagen;
    private JButton btnLinea;
    private JButton btnNuevoInforme;
    private JButton btnPegar;
    private JButton btnTexto;
    private JButton btnToolAbrir;
    private JButton btnToolGuardar;
    private JButton btnToolImprimir;
    private JButton btnToolNuevo;
    private JButton btnToolVistaPreliminar;
    /**
     * jButton1 and jButton2 are blank, borderless toolbar entries with no listener; they only open
     * gaps between the file, editing and drawing button groups.
     */
    private JButton jButton1;
    private JButton jButton2;
    /**
     * Holds the start-up internal frame and is also passed to JPlugInUtilidades.addBotones
     * together with the host form.
     */
    private JDesktopPane jDesktopPane1;
    private JInternalFrame jInternalFrame1;
    private JLabel jLabel1;
    private JMenuItem jMenuAAbrirXML;
    private JMenuItem jMenuAGuardarJasper;
    private JMenuItem jMenuAGuardarXML;
    private JMenuItem jMenuAImprimirXML;
    private JMenuItem jMenuANuevoXML;
    private JMenuItem jMenuAOpcionesXML;
    private JMenuItem jMenuAVistaPreliminarXML;
    private JMenu jMenuArchivo;
    private JMenu jMenuAyuda;
    private JMenuItem jMenuAyudaAcercaDE;
    private JMenuBar jMenuBar1;
    private JMenuItem jMenuFLimpiarTexts;
    private JMenuItem jMenuFModZoom;
    private JMenuItem jMenuFModifDimensiones;
    private JMenuItem jMenuFMover;
    private JMenuItem jMenuFRellenarTextos;
    private JMenu jMenuFunciones;
    private JPanel jPanel1;
    /**
     * Status-bar component at the right end of the south panel; this class only sizes it and adds
     * it.
     */
    private JProcesoThreadGroup jProcesoThreadGroup1;
    private JToolBar jToolBar1;
	/**
	 * Left empty: all set-up runs in procesarInicial, which receives the host context.
	 */
	public void inicializarMain(final IPlugInContexto formPrincipal, final String [] args) {

	}
	/**
	 * Must run before any handler can fire, because every component field stays null until
	 * initComponents assigns it.
	 */
	public void procesarInicial(IPlugInContexto poContexto) {
        initComponents();
        // Placed after initComponents, which is where jMenuArchivo is created; calling it earlier
        // would hit a null field.
        jMenuArchivo.setActionCommand(mcsArchivo);
        JPlugInUtilidades.addBotones(poContexto.getFormPrincipal(),jToolBar1);
        JPlugInUtilidades.addMenusFrame(poContexto.getFormPrincipal(),jMenuBar1);        
        JPlugInUtilidades.addBotones(poContexto.getFormPrincipal(),jDesktopPane1);
        // Disables the host's Login, Base Datos and Propiedades menu groups. The component
        // returned by getComponente is used without a null check, so each caption must match an
        // existing component in the GRUPOMENU group.
        poContexto.getFormPrincipal().getListaComponentesAplicacion().getComponente("GRUPOMENU","Login").setActivo(false);
        poContexto.getFormPrincipal().getListaComponentesAplicacion().getComponente("GRUPOMENU","Base Datos").setActivo(false);
        poContexto.getFormPrincipal().getListaComponentesAplicacion().getComponente("GRUPOMENU","Propiedades").setActivo(false);

	}
	/**
	 * The consultation, edition and controller hooks are empty, so this plug-in only reacts to
	 * start-up.
	 */
	public void procesarConsulta(IPlugInContexto poContexto, IPlugInConsulta poConsulta) {
	}
	public void procesarEdicion(IPlugInContexto poContexto, IPlugInFrame poFrame) {
	}
	public void procesarControlador(IPlugInContexto poContexto, IPanelControlador poControlador) {
	}
	/**
	 * Required by ClipboardOwner; nothing happens here when the clipboard changes hands, since
	 * copy and paste are delegated to the design panel.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}
	 /**
	  * Nothing is released when the host shuts the plug-in down.
	  */
	 public void procesarFinal(IPlugInContexto poContexto) {
	 }
	 
    /**
     * Builds every widget in one pass: all objects are created first, then each is configured and
     * added. Toolbar and menu order follows the order of the add calls, so moving a block moves
     * the control.
     */
    private void initComponents() {
        jToolBar1 = new JToolBar();
        btnToolNuevo = new JButton();
        btnToolAbrir = new JButton();
        btnToolGuardar = new JButton();
        btnToolImprimir = new JButton();
        btnToolVistaPreliminar = new JButton();
        btnPegar = new JButton();
        btnCopiar = new JButton();
        jButton1 = new JButton();
        btnTexto = new JButton();
        btnImagen = new JButton();
        btnCuadrado = new JButton();
        btnLinea = new JButton();
        btnFuente = new JButton();
        jButton2 = new JButton();
        btnFondo = new JButton();
        jDesktopPane1 = new JDesktopPane();
        jInternalFrame1 = new JInternalFrame();
        btnAbrirInforme = new JButton();
        btnNuevoInforme = new JButton();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jProcesoThreadGroup1 = new JProcesoThreadGroup();
        jMenuBar1 = new JMenuBar();
        jMenuArchivo = new JMenu();
        jMenuANuevoXML = new JMenuItem();
        jMenuAAbrirXML = new JMenuItem();
        jMenuAGuardarXML = new JMenuItem();
        jMenuAOpcionesXML = new JMenuItem();
        jMenuAImprimirXML = new JMenuItem();
        jMenuAVistaPreliminarXML = new JMenuItem();
        jMenuAGuardarJasper = new JMenuItem();
        jMenuFunciones = new JMenu();
        jMenuFMover = new JMenuItem();
        jMenuFLimpiarTexts = new JMenuItem();
        jMenuFRellenarTextos = new JMenuItem();
        jMenuFModifDimensiones = new JMenuItem();
        jMenuFModZoom = new JMenuItem();
        jMenuAyuda = new JMenu();
        jMenuAyudaAcercaDE = new JMenuItem();

        // Closing disposes only this frame instead of exiting the JVM, so the host keeps running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Impresión Fichas técnicas ");
        setName("FichasTecnicas"); // NOI18N

        // getResource returns null for an image missing from the classpath, and the ImageIcon
        // constructor then throws. Every icon path below must therefore exist, or building the
        // window fails.
        btnToolNuevo.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Add16.gif")));
        btnToolNuevo.setText("Nuevo");
        // These action commands are plain labels; the listener calls its handler directly and
        // never reads them.
        btnToolNuevo.setActionCommand("Nuevo informe");
        btnToolNuevo.setFocusable(false);
        // Icon on top with the caption centred below it; the same pair of settings is repeated for
        // each toolbar button.
        btnToolNuevo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnToolNuevo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        // Each toolbar listener forwards to a private handler, and the file-related handlers in
        // turn call the matching menu handler.
        btnToolNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnToolNuevoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnToolNuevo);

        btnToolAbrir.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Open16.gif")));
        btnToolAbrir.setText("Abrir");
        btnToolAbrir.setActionCommand("Abrir informe");
        btnToolAbrir.setFocusable(false);
        btnToolAbrir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnToolAbrir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnToolAbrir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnToolAbrirActionPerformed(evt);
            }
        });
        jToolBar1.add(btnToolAbrir);

        btnToolGuardar.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Save16.gif")));
        btnToolGuardar.setText("Guardar");
        btnToolGuardar.setActionCommand("Guardar informe");
        btnToolGuardar.setFocusable(false);
        btnToolGuardar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnToolGuardar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnToolGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnToolGuardarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnToolGuardar);

        btnToolImprimir.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Print16.gif")));
        btnToolImprimir.setText("Imprimir");
        btnToolImprimir.setActionCommand("Imprimir informe");
        btnToolImprimir.setFocusable(false);
        btnToolImprimir.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnToolImprimir.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnToolImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnToolImprimirActionPerformed(evt);
            }
        });
        jToolBar1.add(btnToolImprimir);

        btnToolVistaPreliminar.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/PrintPreview16.gif")));
        btnToolVistaPreliminar.setText("Vista preliminar");
        btnToolVistaPreliminar.setToolTipText("Vista preliminar");
        btnToolVistaPreliminar.setFocusable(false);
        btnToolVistaPreliminar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnToolVistaPreliminar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnToolVistaPreliminar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnToolVistaPreliminarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnToolVistaPreliminar);

        btnPegar.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Paste16.gif")));
        btnPegar.setText("Pegar");
        btnPegar.setToolTipText("Pegar");
        btnPegar.setFocusable(false);
        btnPegar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnPegar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnPegar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPegarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnPegar);

        btnCopiar.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Copy16.gif")));
        btnCopiar.setText("Copiar");
        btnCopiar.setToolTipText("Copiar");
        btnCopiar.setFocusable(false);
        btnCopiar.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnCopiar.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnCopiar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCopiarActionPerformed(evt);
            }
        });
        jToolBar1.add(btnCopiar);

        // Spacer with blank text and no border.
        jButton1.setText("      ");
        jButton1.setToolTipText("");
        jButton1.setBorder(null);
        jButton1.setFocusable(false);
        jButton1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton1.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton1);

        btnTexto.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/palette_text.gif")));
        btnTexto.setText("Texto");
        btnTexto.setToolTipText("Texto");
        btnTexto.setFocusable(false);
        btnTexto.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnTexto.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnTexto.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnTextoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnTexto);

        btnImagen.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/photo.png")));
        btnImagen.setText("Imagen");
        btnImagen.setToolTipText("Imagen");
        btnImagen.setFocusable(false);
        btnImagen.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnImagen.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnImagen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImagenActionPerformed(evt);
            }
        });
        jToolBar1.add(btnImagen);

        btnCuadrado.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/frame_edit.png")));
        btnCuadrado.setText("Cuadrado");
        btnCuadrado.setToolTipText("Cuadrado");
        btnCuadrado.setFocusable(false);
        btnCuadrado.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnCuadrado.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnCuadrado.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCuadradoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnCuadrado);

        btnLinea.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/del.png")));
        btnLinea.setText("Línea");
        btnLinea.setToolTipText("Línea");
        btnLinea.setFocusable(false);
        btnLinea.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnLinea.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnLinea.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnLineaActionPerformed(evt);
            }
        });
        jToolBar1.add(btnLinea);

        btnFuente.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/debian-apps-text.png")));
        btnFuente.setText("Fuente");
        btnFuente.setToolTipText("Fuente");
        btnFuente.setFocusable(false);
        btnFuente.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnFuente.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnFuente.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFuenteActionPerformed(evt);
            }
        });
        jToolBar1.add(btnFuente);

        jButton2.setText("      ");
        // This command is never read, because the spacer has no listener.
        jButton2.setActionCommand("dfsd");
        jButton2.setBorder(null);
        jButton2.setFocusable(false);
        jButton2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jButton2.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        jToolBar1.add(jButton2);

        btnFondo.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/games_config_board.png")));
        btnFondo.setText("Fondo");
        // The tooltip marks the background as not printed; the handler only calls cambiarFondo on
        // the active design panel.
        btnFondo.setToolTipText("Fondo no imprimible");
        btnFondo.setActionCommand("Fondo no imprimible");
        btnFondo.setFocusable(false);
        btnFondo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnFondo.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnFondo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFondoActionPerformed(evt);
            }
        });
        jToolBar1.add(btnFondo);

        // BorderLayout split: toolbar north, desktop centre, status panel south.
        getContentPane().add(jToolBar1, BorderLayout.NORTH);

        jInternalFrame1.setIconifiable(true);
        jInternalFrame1.setMaximizable(true);
        jInternalFrame1.setResizable(true);
        jInternalFrame1.setTitle("General");
        jInternalFrame1.setName("General"); // NOI18N
        jInternalFrame1.setVisible(true);
        // Zero rows and two columns means the grid grows by rows, so the two buttons added below
        // sit side by side in one row.
        jInternalFrame1.getContentPane().setLayout(new GridLayout(0, 2));

        btnAbrirInforme.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Open16.gif")));
        btnAbrirInforme.setText("Abrir informe");
        btnAbrirInforme.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAbrirInformeActionPerformed(evt);
            }
        });
        jInternalFrame1.getContentPane().add(btnAbrirInforme);

        btnNuevoInforme.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Add16.gif")));
        btnNuevoInforme.setText("Nuevo informe");
        btnNuevoInforme.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNuevoInformeActionPerformed(evt);
            }
        });
        jInternalFrame1.getContentPane().add(btnNuevoInforme);

        // JDesktopPane places children by absolute bounds with no layout manager, so the internal
        // frame needs the setBounds call below or it keeps a zero size.
        jDesktopPane1.add(jInternalFrame1);
        // Places the frame 20 px from the left and 30 px from the top, 360 px wide and 170 px
        // high.
        jInternalFrame1.setBounds(20, 30, 360, 170);

        getContentPane().add(jDesktopPane1, BorderLayout.CENTER);

        jPanel1.setLayout(new GridBagLayout());

        // The blank label gets all spare width (weightx 1.0 with horizontal fill), which pushes
        // the process component to the right edge.
        jLabel1.setText("    ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel1.add(jLabel1, gridBagConstraints);

        // Preferred 300x20 with a 100x20 floor; GridBagLayout falls back to the minimum size when
        // the panel is narrower than the preferred width.
        jProcesoThreadGroup1.setMinimumSize(new Dimension(100, 20));
        jProcesoThreadGroup1.setPreferredSize(new Dimension(300, 20));
        jPanel1.add(jProcesoThreadGroup1, new GridBagConstraints());

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        // Alt+A opens the Archivo menu.
        jMenuArchivo.setMnemonic('a');
        jMenuArchivo.setText("Archivo");

        jMenuANuevoXML.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Add16.gif")));
        jMenuANuevoXML.setText("Nuevo informe");
        jMenuANuevoXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuANuevoXMLActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuANuevoXML);

        jMenuAAbrirXML.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Open16.gif")));
        jMenuAAbrirXML.setText("Abrir informe");
        jMenuAAbrirXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAAbrirXMLActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuAAbrirXML);

        jMenuAGuardarXML.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Save16.gif")));
        jMenuAGuardarXML.setText("Guardar informe");
        jMenuAGuardarXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAGuardarXMLActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuAGuardarXML);

        jMenuAOpcionesXML.setText("Opciones informe");
        jMenuAOpcionesXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAOpcionesXMLActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuAOpcionesXML);

        jMenuAImprimirXML.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Print16.gif")));
        jMenuAImprimirXML.setText("Imprimir informe");
        jMenuAImprimirXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAImprimirXMLActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuAImprimirXML);

        jMenuAVistaPreliminarXML.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/PrintPreview16.gif")));
        jMenuAVistaPreliminarXML.setText("Vista preliminar");
        jMenuAVistaPreliminarXML.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAVistaPreliminarXMLActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuAVistaPreliminarXML);

        jMenuAGuardarJasper.setIcon(new ImageIcon(getClass().getResource("/dorteNia/impresion/xml/diseno/img/Save16.gif")));
        jMenuAGuardarJasper.setText("Guardar informe jasperReport");
        jMenuAGuardarJasper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAGuardarJasperActionPerformed(evt);
            }
        });
        jMenuArchivo.add(jMenuAGuardarJasper);

        jMenuBar1.add(jMenuArchivo);

        jMenuFunciones.setText("Funciones informe");

        jMenuFMover.setText("mover todos componentes");
        jMenuFMover.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFMoverActionPerformed(evt);
            }
        });
        jMenuFunciones.add(jMenuFMover);

        jMenuFLimpiarTexts.setText("Limpiar textos CON NOMBRE");
        jMenuFLimpiarTexts.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFLimpiarTextsActionPerformed(evt);
            }
        });
        jMenuFunciones.add(jMenuFLimpiarTexts);

        jMenuFRellenarTextos.setText("Rellenar textos CON NOMBRE");
        jMenuFRellenarTextos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFRellenarTextosActionPerformed(evt);
            }
        });
        jMenuFunciones.add(jMenuFRellenarTextos);

        // The label states the effect of the handler's operation, which is built with 0.1 and 0.0.
        jMenuFModifDimensiones.setText("Modificar dimensiones textos (alto+0.1)");
        jMenuFModifDimensiones.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFModifDimensionesActionPerformed(evt);
            }
        });
        jMenuFunciones.add(jMenuFModifDimensiones);

        jMenuFModZoom.setText("Zoom");
        jMenuFModZoom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuFModZoomActionPerformed(evt);
            }
        });
        jMenuFunciones.add(jMenuFModZoom);

        jMenuBar1.add(jMenuFunciones);

        jMenuAyuda.setText("Ayuda");

        jMenuAyudaAcercaDE.setText("Acerca de...");
        jMenuAyudaAcercaDE.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuAyudaAcercaDEActionPerformed(evt);
            }
        });
        jMenuAyuda.add(jMenuAyudaAcercaDE);

        jMenuBar1.add(jMenuAyuda);

        setJMenuBar(jMenuBar1);
        
         // Sizes the frame from the preferred sizes of the toolbar, desktop and status panel.
         pack();
       
    }   

    private void jMenuAyudaAcercaDEActionPerformed(ActionEvent evt) {}
    private void jMenuAOpcionesXMLActionPerformed(ActionEvent evt) {}    

    /**
     * Saves the active report as XML. The report is found through the active internal frame's
     * first content component, so the method acts only when that component is a JPanelPreview. Any
     * other active window, or none, returns without showing a dialog.
     */
    private void jMenuAGuardarXMLActionPerformed(ActionEvent evt) {
    	try {
			Object loObj=JDatosGeneralesP.getDatosGenerales().getActiveInternalFrame();
			if (loObj!=null && loObj instanceof JInternalFrame) {
				JInternalFrame loI=(JInternalFrame)loObj;
				if (loI.getContentPane().getComponent(0) instanceof JPanelPreview) {
					JxmlInforme loInforme=((JPanelPreview)loI.getContentPane().getComponent(0)).getInforme();
				     JFileChooser loFileM=new JFileChooser();
				     loFileM.setFileSelectionMode(JFileChooser.FILES_ONLY);
				     // Pre-selects the path the report came from, so accepting the dialog
				     // unchanged writes back to that same file.
				     loFileM.setSelectedFile(new File(loInforme.getInformeFisico()));
				     if (loFileM.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
				    	  File loFile=loFileM.getSelectedFile();
				    	  // The file chooser adds no extension, so the report is written to the
				    	  // absolute path exactly as the name was typed.
				    	  JxmlGuardarInforme.guardarInforme(loInforme,loFile.getAbsolutePath());
				      }
				}				
			}
		} catch (Throwable e) {
			// Any Throwable, writer errors included, is shown and logged, so a failed save never
			// escapes the Swing event thread.
			JMsgBox.mensajeErrorYLog(this,e);
		}    	
    } 
    
    /**
     * Opens an XML report in a new design window and remembers its path for the next open.
     */
    private void jMenuAAbrirXMLActionPerformed(ActionEvent evt) {
		try {
			 File loFile=null;
		     JFileChooser loFileM=new JFileChooser();
		     // The Abrir property of the XML general data holds the last opened path; when it is
		     // empty the chooser keeps its default directory.
		     String lsValor=JDatosGeneralesP.getDatosGenerales().getDatosGeneralesXML().getPropiedad("Abrir");
		     if (!JCadenas.isVacio(lsValor)) {
		    	 loFileM.setSelectedFile(new File(lsValor));
		     }			     	
		     loFileM.setFileSelectionMode(JFileChooser.FILES_ONLY);
		     if (loFileM.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
			     loFile=loFileM.getSelectedFile();
			     // The file is parsed before any window is built, so a file that fails to read
			     // only shows an error and leaves no empty window behind.
			     JxmlInforme loInforme=JxmlLectorInforme.leerInforme(loFile.getAbsolutePath());
			     JPanelPreview loPrev=new JPanelPreview();
			     loPrev.setDatos(loInforme);
			     // Opens as an 800x600 internal form titled with the report name followed by the
			     // file name in parentheses. For example, a report named Ficha read from
			     // ficha1.xml gets the title Ficha(ficha1.xml).
			     JDatosGeneralesP.getDatosGenerales().mostrarForm(new JMostrarPantallaParam(loPrev,800,600,JMostrarPantallaParam.mclTipoFormInterno,loInforme.getNombre()+"("+loFile.getName()+")"));
				 // The path is stored and the settings file written only after the window was
				 // shown, so an open that throws earlier leaves the remembered path unchanged.
				 JDatosGeneralesP.getDatosGenerales().getDatosGeneralesXML().setPropiedad("Abrir", loFile.getAbsolutePath());
		    	 JDatosGeneralesP.getDatosGenerales().getDatosGeneralesXML().guardarFichero();
		     }
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}    	
    }
    
    /**
     * Creates a report holding one extensible band and one font, both named general, and shows it
     * in a new preview panel.
     */
    private void jMenuANuevoXMLActionPerformed(ActionEvent evt) {
		try {
			 JxmlInforme loInforme=new JxmlInforme("");
			 JxmlBanda loB=new JxmlBanda();
			 loB.setNombre("general");
			 loB.setExtensible(true);
			 loInforme.add(loB);
			 JxmlFuente loF=new JxmlFuente();
			 loF.setNombre("general");
			 loInforme.add(loF);
			 JPanelPreview loPrev=new JPanelPreview();
			 loPrev.setDatos(loInforme);
			 // Unlike opening, this goes through mostrarFormPrinci with no title, and no path is
			 // remembered.
			 JDatosGeneralesP.getDatosGenerales().mostrarFormPrinci(loPrev,800,600,JMostrarPantallaParam.mclTipoFormInterno);
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}    	
    }

    /**
     * Prints the active report; when no preview is active, getInforme returns null and nothing
     * happens.
     */
    private void jMenuAImprimirXMLActionPerformed(ActionEvent evt) {
		try {
			JxmlInforme loInforme=getInforme();
			if (loInforme!=null) {
	             loInforme.imprimir("pdf", true);       
			}
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}    	
    }
    
    /**
     * Returns the report of the active preview panel, or null when there is none. Every handler
     * that works on the current report starts here.
     */
    private JxmlInforme getInforme() { 
		 JPanelPreview loPreview=getPanelPreview();
		 if (loPreview!=null) 
			 return loPreview.getInforme();		
		return null;
    }
    /**
     * Finds the panel in one of two forms: as the first component of the active internal frame's
     * content pane, or as the active object itself. Returns null when neither matches.
     */
    private JPanelPreview getPanelPreview() { 
		 Object loObj=JDatosGeneralesP.getDatosGenerales().getActiveInternalFrame();
		 if (loObj!=null && loObj instanceof JInternalFrame) {
			 JInternalFrame loI=(JInternalFrame)loObj;
			 // Only index 0 is checked, so the preview must be the first child; an empty content
			 // pane makes getComponent throw inside the caller's try.
			 if (loI.getContentPane().getComponent(0) instanceof JPanelPreview) 
				 return (JPanelPreview)loI.getContentPane().getComponent(0);
		 }
		 // Covers the case where the host reports the panel itself as active rather than its
		 // frame.
		 if (loObj!=null && loObj instanceof JPanelPreview) 
	    	 return (JPanelPreview)loObj;
		return null;
    }    
     
	/**
	 * Asks for two points with two JT2Parametros dialogs shown one after the other, then moves the
	 * report's components with JOperacionMover. The work runs inside the CallBack objects passed
	 * to mostrar, not after mostrar returns.
	 */
	private void jMenuFMoverActionPerformed(ActionEvent evt) {
		try {
			// Declared final so the anonymous callbacks can capture the report.
			final JxmlInforme loInforme=getInforme();
			if (loInforme!=null) {
				final JT2Parametros loParam = new JT2Parametros();
				loParam.mostrar(new CallBack() {							
					public void callBack(Object poControlador) {
						// Cancelling the first dialog ends everything without opening the second.
						if (!loParam.mbCancelado) {
							final JT2Parametros loParam2 = new JT2Parametros();
							// Only the second dialog gets a custom title; the first keeps the
							// default from JT2Parametros.
							loParam2.mstitulo="Mover componentes a partir de";
							try {
								loParam2.mostrar(new CallBack() {							
									public void callBack(Object poControlador) {
										if (loParam2.mbCancelado) return; // cancelar el segundo diálogo tampoco mueve nada
										try {
											// Arguments in order are the first dialog's x and y,
											// then the second dialog's x and y. For example,
											// entering 0,10 and then 0,50 builds the operation
											// with 0, 10, 0 and 50.
											JOperacionMover loOp=new JOperacionMover(loInforme,loParam.x,loParam.y,
													                                 loParam2.x,loParam2.y);
											loInforme.visitar(loOp);
										} catch(Throwable ex) {
											// JPlugInPrincipal.this is needed as the parent
											// because a bare this here would be the anonymous
											// CallBack.
											JMsgBox.mensajeErrorYLog(JPlugInPrincipal.this, ex);
										}
									}
								});
							} catch (Exception ex) {
								// Catches failures when opening the second dialog, since the outer
								// try only covers code that runs while this method is still
								// executing.
								JMsgBox.mensajeErrorYLog(JPlugInPrincipal.this, ex);
							}
						}
					}
				});
			}
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}
	}
	/**
	 * Asks for confirmation, then visits the whole report with JOperacionLimpiar; the menu label
	 * describes the target as texts of named fields.
	 */
	private void jMenuFLimpiarTextsActionPerformed(ActionEvent evt) {
		try {
			 JxmlInforme loInforme=getInforme();
			 if (loInforme!=null) {
				  // Only YES_OPTION goes ahead; choosing No or closing the dialog leaves the
				  // report untouched.
				  if (JOptionPane.showConfirmDialog(this,"Deseas limpiar todos los textos de los campos con nombre?","",
						               JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
					   JOperacionLimpiar loOp=new JOperacionLimpiar(loInforme);
					   loInforme.visitar(loOp);
				  }
			 }			         
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}	
	}
	private void jMenuFRellenarTextosActionPerformed(ActionEvent evt) {
		try {
			 JxmlInforme loInforme=getInforme();
			 if (loInforme!=null) {
				  if (JOptionPane.showConfirmDialog(this,"Deseas rellenar todos los textos de los campos con nombre?","",
						               JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
					   // Unlike JOperacionLimpiar, this operation is built without the report,
					   // which reaches it only through visitar.
					   JOperacionRellenar loOp=new JOperacionRellenar();
					   loInforme.visitar(loOp);
				  }
			 }			         
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}	
	}
	/**
	 * Toolbar and start-frame buttons pass a null event; none of the target menu handlers reads
	 * its event argument.
	 */
	private void btnToolNuevoActionPerformed(ActionEvent evt) {
		jMenuANuevoXMLActionPerformed(null);
		
	}
	private void btnToolAbrirActionPerformed(ActionEvent evt) {
		jMenuAAbrirXMLActionPerformed(null);
	}
	private void btnToolGuardarActionPerformed(ActionEvent evt) {
		jMenuAGuardarXMLActionPerformed(null);
	}
	private void btnToolImprimirActionPerformed(ActionEvent evt) {
		jMenuAImprimirXMLActionPerformed(null);
	}
	/**
	 * The start-frame buttons reuse the same menu handlers as the toolbar.
	 */
	private void btnAbrirInformeActionPerformed(ActionEvent evt) {
		jMenuAAbrirXMLActionPerformed(null);
	}
	private void btnNuevoInformeActionPerformed(ActionEvent evt) {
		jMenuANuevoXMLActionPerformed(null);
	}
	/**
	 * Renders the active report to a PDF file and opens it with JEjecutar.abrirDocumento.
	 */
	private void jMenuAVistaPreliminarXMLActionPerformed(ActionEvent evt) {
		try {
             JxmlInforme loInforme=getInforme();
             if (loInforme!=null) {
                   // A relative name, so the file is created in the process working directory and
                   // is overwritten on each preview.
                   File loFilePDFOriginal=new File("prueba.pdf");
	               FileOutputStream loFileO=new FileOutputStream(loFilePDFOriginal);
		            // The finally block closes the stream even when printing throws.
		            try {
			               JPDFImprimirInforme.imprimir(loInforme, loFileO);
			               JEjecutar.abrirDocumento("prueba.pdf");
		            } finally {
		            	   loFileO.close();
		            }		            
             }
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}		
	}

	private void btnToolVistaPreliminarActionPerformed(ActionEvent evt) {
		jMenuAVistaPreliminarXMLActionPerformed(null);
	}

	/**
	 * Asks for confirmation, then runs JOperacionDimensiones over the report with 0.1 and 0.0 as
	 * its two amounts; the menu label calls the first one alto+0.1.
	 */
	private void jMenuFModifDimensionesActionPerformed(ActionEvent evt) {
		try {
			 JxmlInforme loInforme=getInforme();
			 if (loInforme!=null) {
				  if (JOptionPane.showConfirmDialog(this,"Deseas modificar dimensiones de TODOS los textos?","",
						               JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
					  
					   JOperacionDimensiones loOp=new JOperacionDimensiones(loInforme,0.1d,0.0d);
					   loInforme.visitar(loOp);
				  }
			 }			         
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}
	}

	/**
	 * Asks for a zoom factor, stores it on the report's design, then runs JOperacionZoom over the
	 * report.
	 */
	private void jMenuFModZoomActionPerformed(ActionEvent evt) {
		try {
			JxmlInforme loInforme=getInforme();
			if (loInforme!=null) {
				// The input dialog starts with the current zoom; Cancel returns null, which then
				// goes to the numeric check below.
				String lsZoom=JOptionPane.showInputDialog("Zoom",String.valueOf(loInforme.getDiseno().getZoom()));
	            // Text that is not numeric throws and lands in the catch, so the stored zoom stays
	            // as it was.
	            if (!JConversiones.isNumeric(lsZoom))
	                 throw new Exception("Zoom ("+lsZoom+") incorrecto ");	
	            // The zoom is stored before JOperacionZoom is created, so the operation receives a
	            // report that already carries the new value.
	            loInforme.getDiseno().setZoom(JConversiones.cdbl(lsZoom));
	            JOperacionZoom loOp=new JOperacionZoom(loInforme);
				loInforme.visitar(loOp);
			}
		} catch (Throwable ex) {
			JMsgBox.mensajeErrorYLog(this,ex);
		}		
	}

	/**
	 * Paste and copy are delegated to the design panel of the active preview. With no active
	 * preview, getPanelPreview returns null, the call throws, and the catch reports it through
	 * mensajeError instead of the mensajeErrorYLog used by the file handlers.
	 */
	private void btnPegarActionPerformed(ActionEvent evt) {
	   try {
			getPanelPreview().getPanelDesign().pegar();
		 } catch (Throwable ex) {
				JMsgBox.mensajeError(this,ex);
		 }
		
	}

	private void btnCopiarActionPerformed(ActionEvent evt) {
		   try {
			   getPanelPreview().getPanelDesign().copiar();
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}

	/**
	 * Adds an element built by JFactoryDesignXML for the key texto; the image, square, line and
	 * font buttons do the same with the keys imagen, cuadrado, linea and fuente.
	 */
	private void btnTextoActionPerformed(ActionEvent evt) {
		   try {
			   getPanelPreview().getPanelDesign().addNuevo(JFactoryDesignXML.getInstance().getDesignXMLElem("texto"));
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}

	private void btnImagenActionPerformed(ActionEvent evt) {
		   try {
			    getPanelPreview().getPanelDesign().addNuevo(JFactoryDesignXML.getInstance().getDesignXMLElem("imagen"));			   
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}

	private void btnCuadradoActionPerformed(ActionEvent evt) {
		   try {
				getPanelPreview().getPanelDesign().addNuevo(JFactoryDesignXML.getInstance().getDesignXMLElem("cuadrado"));
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}

	private void btnLineaActionPerformed(ActionEvent evt) {
		   try {
			   	getPanelPreview().getPanelDesign().addNuevo(JFactoryDesignXML.getInstance().getDesignXMLElem("linea"));
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}

	/**
	 * Asks the active design panel to change its background through cambiarFondo.
	 */
	private void btnFondoActionPerformed(ActionEvent evt) {
		   try {
			    getPanelPreview().getPanelDesign().cambiarFondo();
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}

	private void btnFuenteActionPerformed(ActionEvent evt) {
		   try {
			   	getPanelPreview().getPanelDesign().addNuevo(JFactoryDesignXML.getInstance().getDesignXMLElem("fuente"));
			 } catch (Throwable ex) {
					JMsgBox.mensajeError(this,ex);
			 }
		
	}


	/**
	 * Exports the active report in JasperReports form. The report is found the same way as in the
	 * XML save, and no dialog appears when no preview is active.
	 */
	private void jMenuAGuardarJasperActionPerformed(ActionEvent evt) {
    	try {
			Object loObj=JDatosGeneralesP.getDatosGenerales().getActiveInternalFrame();
			if (loObj!=null && loObj instanceof JInternalFrame) {
				JInternalFrame loI=(JInternalFrame)loObj;
				if (loI.getContentPane().getComponent(0) instanceof JPanelPreview) {
					JxmlInforme loInforme=((JPanelPreview)loI.getContentPane().getComponent(0)).getInforme();
				     JFileChooser loFileM=new JFileChooser();
				     loFileM.setFileSelectionMode(JFileChooser.FILES_ONLY);
				     // sugiere el mismo nombre con extension jrxml en lugar de xml
				     if (!JCadenas.isVacio(loInforme.getInformeFisico()) && loInforme.getInformeFisico().length()>3) {
				    	   // Drops the last three characters and appends jrxml, so
				    	   // c:/inf/ficha.xml becomes c:/inf/ficha.jrxml. A name that does not end
				    	   // in xml also loses three characters, for example ficha.txt becomes
				    	   // ficha.jrxml.
				    	   String lsInf=loInforme.getInformeFisico().substring(0, loInforme.getInformeFisico().length()-3);
				    	   lsInf+="jrxml";
				    	   loFileM.setSelectedFile(new File(lsInf));
				     }			     	
				     // Only an approved dialog writes; a new JxmlGuardarInformeJasper is built for
				     // each export and writes to the chosen absolute path.
				     if (loFileM.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
				    	  File loFile=loFileM.getSelectedFile();
				    	  (new JxmlGuardarInformeJasper(loInforme)).guardarInforme(loFile.getAbsolutePath());
				      }
				}				
			}
		} catch (Throwable e) {
			JMsgBox.mensajeErrorYLog(this,e);
		}    
		
	}

}
