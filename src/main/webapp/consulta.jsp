<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %><%
    Object loUltimo = request.getAttribute("selreNix.servletAcciones.ALogin.ultimoAcceso");
    Object loCaducidad = request.getAttribute("selreNix.servletAcciones.ALogin.caducidadProxima");
    String lsUltimo = loUltimo == null ? "" : loUltimo.toString().replace("&", "&amp;").replace("<", "&lt;");
    String lsCaducidad = loCaducidad == null ? "" : loCaducidad.toString().replace("&", "&amp;").replace("<", "&lt;");
%><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Consulta</title></head>
<body>
<h1>Sesi&oacute;n iniciada</h1>
<p id="ultimoAcceso"><%= lsUltimo %></p>
<p id="caducidad"><%= lsCaducidad %></p>
</body>
</html>
