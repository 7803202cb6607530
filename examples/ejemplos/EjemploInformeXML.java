/*
 * Writes a small test image and a report XML that uses it three times, then sends that one report
 * through every output path in turn. The report is read and saved twice to check that saving is
 * stable, printed to PDF, painted onto a page-sized image, and exported to jrxml, which
 * JasperReports compiles, fills and turns into a second PDF. Every later step reuses the
 * JxmlInforme read in step 1. The image must be on disk before the XML is read, because the imagen
 * elements point at it. Output goes to the folder in args[0], or /tmp/informexml when no argument
 * is given.
 */
package ejemplos;

import dorteNia.impresion.estructura.JLienzoGraphics2D;
import dorteNia.impresion.pdf.JPDFImprimirInforme;
import dorteNia.impresion.xml.JxmlGuardarInforme;
import dorteNia.impresion.xml.JxmlGuardarInformeJasper;
import dorteNia.impresion.xml.JxmlInforme;
import dorteNia.impresion.xml.JxmlLectorInforme;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Informe XML: escribe un fichero de informe, lo lee, lo vuelve a guardar, lo imprime a PDF,
 * lo pinta en un PNG a 20 píxeles por cm, lo guarda como jrxml y compila y rellena ese jrxml con
 * JasperReports a un segundo PDF.
 * Argumento: carpeta de salida.
 */
public class EjemploInformeXML {

    public static void main(String[] args) throws Exception {
        File loDir = new File(args.length > 0 ? args[0] : "/tmp/informexml");
        // The mkdirs result is not checked; if the folder cannot be created, the first write below
        // throws.
        loDir.mkdirs();
        // una imagen de 80x50 píxeles (2,8 x 1,8 cm a tamaño real)
        BufferedImage loImg = new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB);
        // Fills the 80x50 image light blue and draws both diagonals, from corner pixel (0,0) to
        // (79,49) and from (0,49) to (79,0), so any stretching or cropping shows on the page.
        Graphics2D loG = loImg.createGraphics();
        loG.setColor(new Color(120, 180, 255));
        loG.fillRect(0, 0, 80, 50);
        loG.setColor(Color.red);
        loG.drawLine(0, 0, 79, 49);
        loG.drawLine(0, 49, 79, 0);
        loG.dispose();
        File loFicheroImg = new File(loDir, "imagen.png");
        ImageIO.write(loImg, "png", loFicheroImg);
        // The absolute path is copied into each archivo attribute, so the XML does not depend on
        // the working directory.
        String lsImg = loFicheroImg.getAbsolutePath();

        // The page is 21.0 x 29.7 cm. The band holds 13 objects: two texts, three boxes with
        // estilo 0, 1 and 2, two lines, three images with redimension 1, 2 and 0, and a grey frame
        // drawn over each image's box so the image can be compared with its area.
        String lsXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<informe nombre=\"Ficha\" ancho=\"21.0\" alto=\"29.7\" zoom=\"1.0\">\n"
                + "  <fuente nombre=\"general\" familia=\"SansSerif\" tamano=\"10\" negrita=\"false\" cursiva=\"false\"/>\n"
                + "  <fuente nombre=\"titulo\" familia=\"Serif\" tamano=\"18\" negrita=\"true\" cursiva=\"true\"/>\n"
                + "  <banda nombre=\"general\" extensible=\"true\" alto=\"0.0\">\n"
                + "    <texto nombre=\"\" fuente=\"titulo\" color=\"#000080\" x=\"2.0\" y=\"1.0\" ancho=\"17.0\" alto=\"1.0\">Ficha técnica</texto>\n"
                + "    <texto nombre=\"CLIENTE\" fuente=\"general\" color=\"#C00000\" x=\"2.0\" y=\"2.5\" ancho=\"8.0\" alto=\"1.2\">Cliente: Juan Núñez\nSaldo: 5 €</texto>\n"
                + "    <cuadrado nombre=\"CONTINUO\" x=\"2.0\" y=\"4.5\" ancho=\"5.0\" alto=\"3.0\" grosor=\"1.0\" color=\"#000000\" estilo=\"0\"/>\n"
                + "    <cuadrado nombre=\"\" x=\"8.0\" y=\"4.5\" ancho=\"5.0\" alto=\"3.0\" grosor=\"2.0\" color=\"#008000\" estilo=\"1\"/>\n"
                + "    <cuadrado nombre=\"\" x=\"14.0\" y=\"4.5\" ancho=\"5.0\" alto=\"3.0\" grosor=\"1.5\" color=\"#0000FF\" estilo=\"2\"/>\n"
                + "    <linea nombre=\"\" x1=\"2.0\" y1=\"9.0\" x2=\"19.0\" y2=\"9.0\" grosor=\"1.0\" color=\"#000000\" estilo=\"0\"/>\n"
                + "    <linea nombre=\"\" x1=\"10.5\" y1=\"9.5\" x2=\"10.5\" y2=\"13.5\" grosor=\"2.0\" color=\"#FF0000\" estilo=\"2\"/>\n"
                + "    <imagen nombre=\"\" x=\"2.0\" y=\"15.0\" ancho=\"5.0\" alto=\"4.0\" archivo=\"" + lsImg + "\" redimension=\"1\"/>\n"
                + "    <imagen nombre=\"\" x=\"8.0\" y=\"15.0\" ancho=\"5.0\" alto=\"4.0\" archivo=\"" + lsImg + "\" redimension=\"2\"/>\n"
                + "    <imagen nombre=\"\" x=\"14.0\" y=\"15.0\" ancho=\"5.0\" alto=\"4.0\" archivo=\"" + lsImg + "\" redimension=\"0\"/>\n"
                + "    <cuadrado nombre=\"\" x=\"2.0\" y=\"15.0\" ancho=\"5.0\" alto=\"4.0\" grosor=\"0.5\" color=\"#808080\" estilo=\"1\"/>\n"
                + "    <cuadrado nombre=\"\" x=\"8.0\" y=\"15.0\" ancho=\"5.0\" alto=\"4.0\" grosor=\"0.5\" color=\"#808080\" estilo=\"1\"/>\n"
                + "    <cuadrado nombre=\"\" x=\"14.0\" y=\"15.0\" ancho=\"5.0\" alto=\"4.0\" grosor=\"0.5\" color=\"#808080\" estilo=\"1\"/>\n"
                + "  </banda>\n"
                + "</informe>\n";
        File loFichero = new File(loDir, "informe.xml");
        // Encoded as UTF-8 to match the XML declaration, since the texts contain accented letters,
        // a line break and the euro sign.
        Files.write(loFichero.toPath(), lsXml.getBytes(StandardCharsets.UTF_8));

        // 1) leer y volver a guardar: releer lo guardado y guardarlo otra vez da el mismo fichero
        JxmlInforme loInforme = JxmlLectorInforme.leerInforme(loFichero.getAbsolutePath());
        File loCopia1 = new File(loDir, "informe_copia1.xml");
        File loCopia2 = new File(loDir, "informe_copia2.xml");
        // copia1 is compared with copia2, not with the hand-written original, because the saver's
        // layout need not match the literal above. Only a second read-and-save shows whether
        // saving is stable.
        JxmlGuardarInforme.guardarInforme(loInforme, loCopia1.getAbsolutePath());
        JxmlGuardarInforme.guardarInforme(JxmlLectorInforme.leerInforme(loCopia1.getAbsolutePath()), loCopia2.getAbsolutePath());
        // For the XML above, the band has 13 objects and exactly one cuadrado is named CONTINUO.
        // The last value is true when both copies have the same bytes.
        System.out.println("Informe " + loInforme.getNombre() + ": " + loInforme.getBandas().get(0).getObjetos().size()
                + " objetos, cuadrado CONTINUO: " + loInforme.getCuadrado("CONTINUO").size()
                + ", releído igual: " + java.util.Arrays.equals(Files.readAllBytes(loCopia1.toPath()), Files.readAllBytes(loCopia2.toPath())));

        // 2) PDF
        File loPdf = new File(loDir, "informe.pdf");
        // Try-with-resources closes the PDF file as soon as imprimir returns, even if it throws.
        try (FileOutputStream loSalida = new FileOutputStream(loPdf)) {
            JPDFImprimirInforme.imprimir(loInforme, loSalida);
        }
        System.out.println("PDF: " + loPdf);

        // la misma pintura en una imagen a 20 píxeles por cm (como la página de la tableta)
        BufferedImage loPagina = new BufferedImage(420, 594, BufferedImage.TYPE_INT_RGB);
        // TYPE_INT_RGB starts out black, so the page is filled white before painting. At 20 pixels
        // per cm, 21 cm gives 420 px and 29.7 cm gives 594 px.
        Graphics2D loGP = loPagina.createGraphics();
        loGP.setColor(Color.white);
        loGP.fillRect(0, 0, 420, 594);
        // This is the same pintar call that produced the PDF, here drawn onto a Graphics2D canvas
        // at 20 pixels per cm.
        loInforme.pintar(new JLienzoGraphics2D(loGP, 20, 0, 0));
        loGP.dispose();
        ImageIO.write(loPagina, "png", new File(loDir, "informe.png"));
        System.out.println("PNG a 20 píxeles/cm: " + new File(loDir, "informe.png"));

        // 3) jrxml, compilado y rellenado con JasperReports
        File loJrxml = new File(loDir, "informe.jrxml");
        // The jrxml is built from the report already in memory, not from informe.xml, so it
        // reflects what the reader parsed.
        new JxmlGuardarInformeJasper(loInforme).guardarInforme(loJrxml.getAbsolutePath());
        JasperReport loJasper = JasperCompileManager.compileReport(loJrxml.getAbsolutePath());
        // No parameters are passed. JREmptyDataSource(1) supplies one empty record, so the detail
        // content is filled once.
        JasperPrint loPrint = JasperFillManager.fillReport(loJasper, new HashMap<String, Object>(), new JREmptyDataSource(1));
        File loPdfJasper = new File(loDir, "informe_jasper.pdf");
        JasperExportManager.exportReportToPdfFile(loPrint, loPdfJasper.getAbsolutePath());
        System.out.println("jrxml: " + loJrxml + ", PDF de JasperReports: " + loPdfJasper + " (" + loPrint.getPages().size() + " página)");

        // 4) un fichero que no es un informe da un error
        try {
            // The jrxml is not in the report format, so this read is expected to throw. If it
            // returns, the ERROR line is printed instead.
            JxmlLectorInforme.leerInforme(loJrxml.getAbsolutePath());
            System.out.println("ERROR: el jrxml se ha leído como informe");
        } catch (Exception e) {
            System.out.println("Leer un fichero que no es un informe: " + e.getMessage());
        }
    }
}
