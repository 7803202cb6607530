/*
 * Classifies irrigation water on the Riverside scheme: conductivity alone picks a salinity class
 * C1 to C6, and conductivity with SAR picks a sodium class S1 to S4. A combined label such as
 * "C3-S2" is then mapped to one of three suitability codes and texts. The sodium classes are
 * bounded by three straight lines on a log-conductivity axis, and getSARLimiteRecta exposes them,
 * with a floor of 0 and the chart top, so a plot can draw every band. Input that
 * JConversiones.isNumeric rejects gives an empty string.
 */
package com.jalbevel.riverside;

import utiles.JConversiones;

public class JTEERIVERSIDE {

    public static final int mclRiverSideActaRiego = 1;
    public static final int mclRiverSideActaRiegoConPreocupaciones = 2;
    public static final int mclRiverSideNoActaRiego = 3;
    
    public static final String mcsRiverSideActaRiego = "Aguas de buena calidad aptas riego";
    public static final String mcsRiverSideActaRiegoConPreocupaciones = "Aguas utilizables para riego con precauciones (suelos permeables con buen drenaje)";
    public static final String mcsRiverSideNoActaRiego = "Aguas no aptas para riego";
    
    public static double mclLimiteSuperiorGrafico = 31;
    /**
     * Class boundaries in the input's conductivity units. The first six split C1..C6, and all
     * seven are also the tick positions of LogAxisRiverside, so editing this array changes
     * classification and chart together.
     */
    public static double[] mcalIntervalosConduc={100,250,750,2250,4000,6000,10000};
       
    
    public static String getClasificacionC(String psConduc){

        if (JConversiones.isNumeric(psConduc)){

            double  ldConduc=JConversiones.cdbl(psConduc);
            
            // Values below 100 get no class. Each bound is inclusive at its top: 250 is C1, 250.1
            // is C2, and 800 passes 750 but not 2250, so it is C3.
            if (ldConduc<mcalIntervalosConduc[0]){
                return "";
            }else{

                if (ldConduc<=mcalIntervalosConduc[1]){
                    return "C1";
                }else{
                    if (ldConduc<=mcalIntervalosConduc[2]){
                        return "C2";
                    }else{
                        if (ldConduc<=mcalIntervalosConduc[3]){
                            return "C3";
                        }else{
                            if (ldConduc<=mcalIntervalosConduc[4]){
                                return "C4";
                            }else{
                                if (ldConduc<=mcalIntervalosConduc[5]){
                                    return "C5";
                                }else{
                                    // Anything above 6000 is C6; the 10000 entry is not checked
                                    // here, so there is no upper cut-off.
                                    return "C6";
                                }
                            }
                        }
                    }
                }
            }
        }else{
            return "";            
        }
    }

    
    public static String getClasificacionS(String psConduc, String psSAR){
        if (JConversiones.isNumeric(psSAR) && JConversiones.isNumeric(psConduc)){

            double ldSAR= JConversiones.cdbl(psSAR);
            double ldConduc=JConversiones.cdbl(psConduc);
            
            // The three limits fall as conductivity rises: at 2250 they are 4, 8.95 and 14, so SAR
            // 6 there gives S2; at 100 they are 10, 18 and 26.
            double ldSarLimiteS1=getSARLimiteRecta1(ldConduc);
            double ldSarLimiteS2=getSARLimiteRecta2(ldConduc);
            double ldSarLimiteS3=getSARLimiteRecta3(ldConduc); 

            if (ldSAR<=ldSarLimiteS1){
                return "S1";
            }else{
                if (ldSAR<=ldSarLimiteS2){
                    return "S2";
                }else{
                    if (ldSAR<=ldSarLimiteS3){
                        return "S3";
                    }else{
                        return "S4";
                    }
                }
            }
        }else{
            return "";
        }
    }
    

    /**
     * Gives the SAR of a boundary line at the given conductivity: 0 is the chart floor, 1 to 3 are
     * the S1/S2/S3 upper limits, and 4 or any other number is the chart top.
     */
    public static double getSARLimiteRecta(double pdConduc, int plRecta){
        switch(plRecta){
            case 0:
                return 0;
            case 1:
                return getSARLimiteRecta1( pdConduc);
            case 2:
                return getSARLimiteRecta2( pdConduc);                
            case 3:
                return getSARLimiteRecta3( pdConduc);  
            case 4:
                return getSARLimiteRecta4( pdConduc); 
            default:
                return mclLimiteSuperiorGrafico;
        }            
    }
    public static double getSARLimiteRecta1(double pdConduc){
        return getSARLimite(100,10,2250,4, pdConduc);
    }
    public static double getSARLimiteRecta2(double pdConduc){
        return getSARLimite(100,18,2250,8.95, pdConduc);
    }
    public static double getSARLimiteRecta3(double pdConduc){
        return getSARLimite(100,26,2250,14, pdConduc);
    }
    public static double getSARLimiteRecta4(double pdConduc){
        return mclLimiteSuperiorGrafico;
    }

    // recta que pasa por (x1,y1) y (x2,y2) con la conductividad en escala logaritmica
    private static double getSARLimite(double pdConducX1, double pdSARY1, double pdConducX2, double pdSARY2, double pdConduc ){
        double m= (pdSARY2-pdSARY1)/(Math.log10(pdConducX2)-Math.log10(pdConducX1));
        double x=(Math.log10(pdConduc)-Math.log10(pdConducX2));
        double y=m*x+pdSARY2;

        return y;
    }    

    /**
     * Turns the category code into its text; -1 or any other unknown code gives an empty string.
     */
    public static String getClasificacionCategoriaTexto(String psClasif, String psConduc, String psSAR){
        int lTipo=getClasificacionCategoria(psClasif, psConduc, psSAR);
        
        switch(lTipo){
            case mclRiverSideActaRiego:
                return mcsRiverSideActaRiego;
            case mclRiverSideActaRiegoConPreocupaciones:
                return mcsRiverSideActaRiegoConPreocupaciones;
            case mclRiverSideNoActaRiego:
                return mcsRiverSideNoActaRiego;
            default:
                return "";
        }
                    
    }    
    /**
     * Finds the label by substring search in each list, checked in the order apt, not apt, with
     * precautions; "C3-S2" is in neither of the first two, so it returns 2. Labels of three
     * characters or fewer, or found in no list, return -1.
     */
    public static int getClasificacionCategoria(String psClasif, String psConduc, String psSAR){
        if (psClasif.length()>3){
            //RIVERSIDE CIUDAD
            if ("C1-S1, C1-S2, C2-S1".indexOf(psClasif)>=0){
                return mclRiverSideActaRiego;
            }
            if ("C4-S4, C5-S4, C6-S2, C6-S3, C6-S4, C6-S1".indexOf(psClasif)>=0){
                // Not apt at any SAR, also above the chart top (31).
                return mclRiverSideNoActaRiego;
            }
            if ("C1-S3, C1-S4, C2-S2, C2-S3, C2-S4, C3-S1, C3-S2, C3-S3, C3-S4, C4-S1, C4-S2, C4-S3, C5-S1, C5-S2, C5-S3".indexOf(psClasif)>=0){
                return mclRiverSideActaRiegoConPreocupaciones;
            }
        }

        //Datos incorrectos
        return -1;
    }    
}
