<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" session="false" %><%
    Object loMensaje = request.getAttribute("selreNix.servletAcciones.ALogin.mensaje");
    String lsMensaje = loMensaje == null ? "" : loMensaje.toString().replace("&", "&amp;").replace("<", "&lt;");
%><!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Error de inicio de sesi&oacute;n</title></head>
<body>
<h1>Error de inicio de sesi&oacute;n</h1>
<p>Usuario o contrase&ntilde;a incorrectos.</p>
<p id="mensaje"><%= lsMensaje %></p>
</body>
</html>
