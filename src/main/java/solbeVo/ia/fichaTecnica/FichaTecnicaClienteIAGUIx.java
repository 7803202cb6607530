/*
 * Supplies FichaTecnicaClienteIA with its image as Base64 text and a format name, taken either
 * from a file as it is or from one rendered page of a PDF. For a file, the format is its
 * lower-cased extension. For a PDF, the page is drawn at 500 dpi in RGB, saved via JIMGTrata, then
 * encoded as PNG bytes with the format "png".
 */
package solbeVo.ia.fichaTecnica;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;

import utiles.JArchivo;

import lanviNix.imgTrata.JIMGTrata;

public class FichaTecnicaClienteIAGUIx extends FichaTecnicaClienteIA{
    
    public void setFile(File pFile) throws Exception {
        
	  String fileExtension = getFileExtension(pFile);
	  byte[] bytes=JArchivo.getArchivoEnBytes(pFile.getAbsolutePath());
	  String base64String = Base64.getEncoder().encodeToString(bytes);
	  
	  setImagenBase64(base64String);
	  setFormato(fileExtension);
    }        
    
    public void setPDFyPagina(File pdfFile, int pPagina) throws Exception{
        PDDocument doc = PDDocument.loadNonSeq(pdfFile, null);
        java.awt.image.BufferedImage bim;
        try {
            List pages = doc.getDocumentCatalog().getAllPages();
            // Callers number pages from 1 and the list indexes from 0; an out-of-range number
            // throws from get, and the finally block still closes the document.
            PDPage page = (PDPage) pages.get(pPagina-1);
            bim =page.convertToImage(BufferedImage.TYPE_INT_RGB,500);
        } finally {
            // The document is closed once the page is rasterised, or on an error; the rest only
            // uses the BufferedImage.
            doc.close();
        }
        JIMGTrata.getIMGTrata().guardarImagenJPG(bim, pdfFile.getName() + ".png", 100);
        
        //conversion a base64
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ImageIO.write( bim, "png", baos );
        baos.flush();
        byte[] imageInByte = baos.toByteArray();
        baos.close();
        
	String base64String = Base64.getEncoder().encodeToString(imageInByte);
	  
	setImagenBase64(base64String);
	setFormato("png");
    }
    
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        // Obtener la extensión
        int dotIndex = fileName.lastIndexOf('.');
        // A leading dot counts as no extension, as does a trailing one: "ficha.PDF" yields "pdf",
        // while ".hidden" and "ficha." yield "".
        if (dotIndex > 0 && dotIndex < fileName.length() - 1) {
            return fileName.substring(dotIndex + 1).toLowerCase();
        }
        return ""; // Si no hay extensión
    }

    
}
