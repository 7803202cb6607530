package net.sf.jasperreports.engine.export;

/**
 * Exportador a PDF propio del proyecto, el que usa JMotorInformes para la
 * salida mimeRix.JMotorInformes.mclPDF. Exporta como el exportador PDF de
 * JasperReports con los parametros que le pasa el motor (informe, flujo de
 * salida y desplazamientos).
 */
public class JRPdfExporterPropio extends JRPdfExporter {
}
