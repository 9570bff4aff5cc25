// Runs inside Maven (gmavenplus-plugin, phase generate-sources; `project`, `session`, `log` are bound).
//
// 1. Every resolved dependency of type "aar" is unpacked to target/aars/<g>/<a>-<v>/ and the
//    in-memory Maven artifact is re-pointed at its classes.jar with a classpath-enabled handler.
//    kotlin-maven-plugin, maven-compiler-plugin and surefire all build their classpaths from
//    project.artifacts later in the same invocation, so they see the AAR classes.
// 2. Debian's aapt (v1) compiles src/main/res + every AAR's res into target/resources.ap_ and
//    generates the app's R.java; each AAR package gets an R.java built from its own R.txt with the
//    final ids. A generated "android" supplement package teaches aapt the attrs newer than API 29.
// 0. The compile sees src/main/java less the paths in the pom's app.excludes (decompiled library
//    internals and compiler-lowered Compose classes kept in the tree for reference), plus stubs/:
//    kotlin-maven-plugin has no excludes, so target/app-src mirrors the kept files as symlinks.
// 3. Writes com/android/tools/test_config.properties (what AGP's includeAndroidResources writes)
//    so Robolectric's default binary resource mode loads the manifest and the resource APK.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.model.Resource
import java.util.zip.ZipFile

def props = project.properties
File base = project.basedir
File target = new File(project.build.directory)
File aarRoot = new File(target, 'aars')
File genSrc = new File(target, 'generated-sources/aapt')
File genTestRes = new File(target, 'generated-test-resources/robolectric')
File resApk = new File(target, 'resources.ap_')
File manifest = new File(base, 'src/main/AndroidManifest.xml')
File appRes = new File(base, 'src/main/res')
File appAssets = new File(base, 'src/main/assets')
String aapt = props['android.aapt'] ?: 'aapt'
String frameworkRes = props['android.framework.res'] ?: '/usr/share/android-framework-res/framework-res.apk'
String appPackage = props['android.package']

// ---- filtered source tree ---------------------------------------------------------------------
File javaSrc = new File(base, 'src/main/java')
File appSrc = new File(target, 'app-src')
List<String> excludes = (props['app.excludes'] ?: '').split(/[\s,]+/).findAll { it }
appSrc.deleteDir(); appSrc.mkdirs()
javaSrc.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    String rel = javaSrc.toPath().relativize(f.toPath()).toString()
    if (excludes.any { rel == it || rel.startsWith(it.endsWith('/') ? it : it + '/') }) return
    File link = new File(appSrc, rel); link.parentFile.mkdirs()
    java.nio.file.Files.createSymbolicLink(link.toPath(), f.toPath())
}
project.compileSourceRoots.clear()
project.addCompileSourceRoot(appSrc.path)
File stubs = new File(base, 'stubs')
if (stubs.isDirectory()) project.addCompileSourceRoot(stubs.path)

def classpathHandler = new DefaultArtifactHandler('jar')
classpathHandler.addedToClasspath = true
classpathHandler.language = 'java'

def unzip = { File zip, File dest ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { out.mkdirs(); return }
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { os -> os << ins } }
        }
    }
}

// aapt2-era resource syntax that Debian's aapt (v1, Android 10) rejects, rewritten at unpack time
// (<id/>, <macro> inlined where used, a format given again to an android: attr in a styleable)
def patchRes = { File resDir ->
    def macros = [:]
    resDir.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
        (f.getText('UTF-8') =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { macros[it[1]] = it[2].trim() }
    }
    resDir.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        String t = f.getText('UTF-8')
        String u = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
                .replaceAll(/<macro name="[^"]+">[^<]*<\/macro>/, '')
                .replaceAll(/<attr format="[^"]*" name="(android:\w+)"\/>/, '<attr name="$1"/>')
        while (u.contains('@macro/')) u = u.replaceAll(/@macro\/(\w+)/) { all, n -> macros[n] }
        if (u != t) f.setText(u, 'UTF-8')
    }
}
String unpackVersion = 'v2'
// AARs whose resources aapt v1 can't compile as they are (material 1.12: API 31+ colours, ids
// used before they are declared): their API 31+ folders are dropped, the forward ids declared.
List<String> trimRes = (props['android.trim.res'] ?: '').split(/[\s,]+/).findAll { it }

List<File> libResDirs = []
Set<String> libPackages = new LinkedHashSet<>()
Map<String, File> libSymbols = [:]          // AAR package -> its R.txt
List<DefaultArtifact> extraJars = []

project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aarFile = a.file
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.text != "${unpackVersion} ${aarFile.path}".toString()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(aarFile, dir)
        if (new File(dir, 'res').isDirectory()) patchRes(new File(dir, 'res'))
        stamp.text = "${unpackVersion} ${aarFile.path}"
    }
    File classesJar = new File(dir, 'classes.jar')
    if (!classesJar.exists()) {                 // resource-only AAR: give the classpath an empty jar
        new java.util.zip.ZipOutputStream(new FileOutputStream(classesJar)).close()
    }
    a.file = classesJar
    a.artifactHandler = classpathHandler
    // jars bundled inside the AAR (libs/*.jar) go on the classpath too, same scope
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.sort()?.each { j ->
        def extra = new DefaultArtifact(a.groupId, "${a.artifactId}__${j.name - '.jar'}", a.version,
                a.scope, 'jar', null, classpathHandler)
        extra.file = j
        extraJars << extra
    }
    if ("${a.groupId}:${a.artifactId}".toString() in trimRes) {
        // API 31+ folders name framework colours aapt v1 doesn't know; ids used before their @+id
        new File(dir, 'res').listFiles().findAll { it.name =~ /-v3\d/ }.each { it.deleteDir() }
        new File(dir, 'res').eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            String t = f.getText('UTF-8'); String u = t.replaceAll(/"@id\//, '"@+id/')
                    .replaceAll(/<dimen name="(\w+)">(\d+%)<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
    File res = new File(dir, 'res')
    File rtxt = new File(dir, 'R.txt')
    boolean hasRes = (res.isDirectory() && res.listFiles()?.length) || (rtxt.exists() && rtxt.length() > 0)
    if (hasRes) {
        def m = (new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/)
        if (m.find()) {
            libPackages << m.group(1)
            if (rtxt.exists() && rtxt.length() > 0 && m.group(1) != appPackage) {
                if (libSymbols.containsKey(m.group(1))) {   // two AARs, one package: merge their symbols
                    File merged = new File(aarRoot, "merged-R/${m.group(1)}.txt"); merged.parentFile.mkdirs()
                    merged.text = libSymbols[m.group(1)].text + rtxt.text; libSymbols[m.group(1)] = merged
                } else libSymbols[m.group(1)] = rtxt
            }
        }
        if (res.isDirectory()) libResDirs << res
    }
}
if (extraJars) {
    def all = new LinkedHashSet(project.artifacts); all.addAll(extraJars); project.artifacts = all
}
libPackages.remove(appPackage)

def run = { List<String> c ->
    def p = new ProcessBuilder(c).redirectErrorStream(true).start()
    def out = p.inputStream.text
    int rc = p.waitFor()
    out = out.readLines().findAll { !it.contains('ResourceType W') }.join('\n').trim()   // supplement noise
    if (out) log.info(out)
    if (rc != 0) throw new IllegalStateException("${c[0]} ${c[1]} failed with exit code ${rc}")
}

// ---- framework supplement --------------------------------------------------------------------
// Debian's framework-res.apk is API 29 and aapt can't parse the API 35 resources.arsc inside
// android-all, so attributes added after API 29 (e.g. android:lStar used by androidx.core) are
// unknown. Build a tiny package "android" (aapt -x, IDs pinned by public.xml to the values in
// android-all's android.R$attr) that declares only the attrs missing from framework-res.apk and
// pass it as a second -I. Values of those attrs are compiled with a permissive format; at test
// time Robolectric resolves android:* from its own API 35 framework resources anyway.
def androidAllArtifact = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
List<String> includes = ['-I', frameworkRes]
if (androidAllArtifact) {
    File suppDir = new File(target, 'android-supplement')
    File suppApk = new File(target, 'android-supplement.apk')
    File suppStamp = new File(suppDir, '.stamp')
    String stampText = "${androidAllArtifact.file.path} ${frameworkRes}".toString()
    if (!suppApk.exists() || !suppStamp.exists() || suppStamp.text != stampText) {
        def dump = new ProcessBuilder([aapt, 'dump', 'resources', frameworkRes]).redirectErrorStream(true).start()
        def known = [] as Set
        dump.inputStream.eachLine { l -> def m = (l =~ /spec resource 0x[0-9a-f]+ android:attr\/(\w+)/); if (m.find()) known << m.group(1) }
        dump.waitFor()
        def cl = new URLClassLoader([androidAllArtifact.file.toURI().toURL()] as URL[], (ClassLoader) null)
        def attrs = cl.loadClass('android.R$attr').fields.findAll { !(it.name in known) && ((it.getInt(null) >> 16) & 0xff) == 1 }   // API 34+ staged attrs live in type 0xb7+: aapt v1 cannot pin those
                .collect { [it.name, it.getInt(null)] }.sort { it[1] }
        cl.close()
        suppDir.deleteDir(); new File(suppDir, 'res/values').mkdirs()
        new File(suppDir, 'AndroidManifest.xml').text = '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n'
        String fmt = 'reference|string|color|dimension|boolean|integer|float|fraction'
        new File(suppDir, 'res/values/attrs.xml').text = '<resources>\n' +
                attrs.collect { "  <attr name=\"${it[0]}\" format=\"${fmt}\"/>" }.join('\n') + '\n</resources>\n'
        new File(suppDir, 'res/values/public.xml').text = '<resources>\n' +
                attrs.collect { "  <public type=\"attr\" name=\"${it[0]}\" id=\"0x${Integer.toHexString(it[1])}\"/>" }.join('\n') + '\n</resources>\n'
        run([aapt, 'package', '-f', '-x', '-M', new File(suppDir, 'AndroidManifest.xml').path,
             '-S', new File(suppDir, 'res').path, '-F', suppApk.path])
        suppStamp.text = stampText
        log.info("framework supplement: ${attrs.size()} attrs newer than ${frameworkRes}")
    }
    includes += ['-I', suppApk.path]
}

// ---- aapt: R.java + resource APK -------------------------------------------------------------
// aapt writes R.java + R.txt for the app package only; library R classes are then generated from
// each AAR's own R.txt with the final IDs (what AGP does). Using aapt --extra-packages instead
// works too, but writes the full R (every symbol) once per library: 57 x 560 KB of Java here.
File rTxtDir = new File(target, 'aapt-symbols')
List<String> cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path] + includes + ['-J', genSrc.path, '-F', resApk.path,
                    '--output-text-symbols', rTxtDir.path]
if (appRes.isDirectory()) cmd += ['-S', appRes.path]            // first -S wins on conflicts
libResDirs.each { cmd += ['-S', it.path] }
if (appAssets.isDirectory()) cmd += ['-A', appAssets.path]

// up-to-date check: skip aapt (and so javac's recompile of R) when no input changed
def fingerprint = new StringBuilder(cmd.join(' ')).append('\n').append(libPackages.join(':')).append('\n')
([manifest] + [appRes, appAssets].findAll { it.isDirectory() }).each { f ->
    (f.isDirectory() ? f.listFiles().toList() : [f]).each { top ->
        if (top.isDirectory()) top.eachFileRecurse { fingerprint << it.path << ' ' << it.length() << ' ' << it.lastModified() << '\n' }
        else fingerprint << top.path << ' ' << top.length() << ' ' << top.lastModified() << '\n'
    }
}
File fpFile = new File(target, 'aapt-inputs.txt')
if (fpFile.exists() && fpFile.text == fingerprint.toString() && resApk.exists() && genSrc.isDirectory()) {
    log.info('aapt: resources up to date')
} else {
    genSrc.deleteDir(); genSrc.mkdirs(); rTxtDir.mkdirs()
    log.info("aapt: app + ${libResDirs.size()} library res dirs")
    log.debug(cmd.join(' '))
    run(cmd)
    // final IDs by "type name"
    def finalIds = [:]
    new File(rTxtDir, 'R.txt').eachLine { l ->
        def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/)
        if (m.find()) finalIds["${m.group(2)} ${m.group(3)}".toString()] = [m.group(1), m.group(4)]
    }
    int missingSymbols = 0
    libSymbols.each { pkg, rTxt ->
        def byType = new TreeMap<String, List<String>>()
        rTxt.eachLine { l ->
            def m = (l =~ /^(int(?:\[\])?) (\w+) (\w+) /)
            if (!m.find()) return
            def fin = finalIds["${m.group(2)} ${m.group(3)}".toString()]
            if (fin == null) { missingSymbols++; log.debug("R.txt ${pkg}: no final id for ${m.group(2)} ${m.group(3)}"); return }
            String value = fin[0] == 'int[]' ? "{ ${fin[1].replaceAll(/[{}]/, '').trim()} }" : fin[1]
            byType.computeIfAbsent(m.group(2)) { [] } << "    public static final ${fin[0]} ${m.group(3)} = ${value};".toString()
        }
        File out = new File(genSrc, pkg.replace('.', '/') + '/R.java')
        out.parentFile.mkdirs()
        out.withWriter('UTF-8') { w ->
            w << "/* generated from the AAR's R.txt with final ids from aapt; do not edit */\npackage ${pkg};\n\npublic final class R {\n"
            byType.each { type, fields -> w << "  public static final class ${type} {\n"; fields.unique().each { w << '  ' << it << '\n' }; w << '  }\n' }
            w << '}\n'
        }
    }
    if (missingSymbols) log.warn("aapt: ${missingSymbols} library R.txt symbols have no resource in the final table")
    fpFile.text = fingerprint.toString()
}
project.addCompileSourceRoot(genSrc.path)

// ---- Robolectric config -----------------------------------------------------------------------
File cfg = new File(genTestRes, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
File assetsDir = appAssets.isDirectory() ? appAssets : new File(target, 'empty-assets')
assetsDir.mkdirs()
cfg.text = [
        "android_merged_manifest=${manifest.absolutePath}",
        "android_resource_apk=${resApk.absolutePath}",
        "android_merged_assets=${assetsDir.absolutePath}",
        "android_custom_package=${appPackage}",
].join('\n') + '\n'
project.addTestResource(new Resource(directory: genTestRes.path))

// Robolectric must not download android-all at test time: point it at the jar Maven resolved.
if (androidAllArtifact) props['robolectric.dependency.dir'] = androidAllArtifact.file.parentFile.path
